package app.popup.helper;

import com.torviria.widget.popup.VListPopupWindow;

/**
 * Posts a popup action as a Runnable: kind 0 re-checks the selected items, any other kind dismisses the popup.
 */
public final class WindowTask implements Runnable {

	public final VListPopupWindow window;
	public final int kind;

	public WindowTask(VListPopupWindow window, int kind) {
		this.kind = kind;
		this.window = window;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0: {
				window.syncCheckedItems();
				break;
			}
			default: {
				window.dismissNow();
				break;
			}
		}
	}

}

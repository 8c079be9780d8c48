package app.popup.helper;

import com.torviria.widget.popup.VListPopupWindow;

/**
 * Posts a popup action as a Runnable: kind 0 calls n(), any other kind calls f().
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
				window.n();
				break;
			}
			default: {
				window.f();
				break;
			}
		}
	}

}

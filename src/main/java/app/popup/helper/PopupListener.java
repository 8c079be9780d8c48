/*
 * Popup window callbacks: implementers must handle attachment, while the change notice is
 * optional.
 */
package app.popup.helper;

import com.torviria.widget.popup.VListPopupWindow;

public interface PopupListener {

	void onPopupAttached(VListPopupWindow popup);

	default void onPopupChanged(VListPopupWindow popup) {
	}


}

/*
 * Runs the cleanup for one dismissal of a VListPopupWindow. It detaches itself from the popup,
 * plays the anchor deselect animation unless dismissHandled was set, and resets the popup's
 * selection flags. It then unhooks the popup's window-focus listener from the list's parent and
 * finally calls the registered dismiss listeners.
 */
package app.popup.helper;

import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.ui.theme.CompatUtils;

import com.torviria.widget.popup.VListPopupWindow;

import java.util.HashSet;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final VListPopupWindow popup;
    /**
     * When true, the dismissal already dealt with the anchor, so the deselect animation is
     * skipped; each handled dismissal resets it to false.
     */
    public boolean dismissHandled;
    public boolean done;

    public PopupDismissListener(VListPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        final VListPopupWindow p = popup;
        // Each show installs a new listener: only its first dismissal is handled; later calls
        // return at once.
        if (done) return;
        done = true;
        VListPopupWindow.clearDismissListener(p);
        if (!dismissHandled) {
            p.animateAnchorSelection(false);
        }
        dismissHandled = false;
        p.selectionChanged = false;
        ListView lv = ((ListPopupWindow) p).getListView();
        if (lv != null && lv.getParent() instanceof View) {
            ((View) lv.getParent()).getViewTreeObserver().removeOnWindowFocusChangeListener(p);
        }
        // Listeners run from a copy, so one that removes itself from dismissListeners during its
        // callback does not disturb the loop; the set drops duplicates and does not keep
        // registration order.
        HashSet<PopupWindow.OnDismissListener> listeners = new HashSet<PopupWindow.OnDismissListener>();
        listeners.addAll(p.dismissListeners);
        for (PopupWindow.OnDismissListener l : listeners) {
            if (l != null) l.onDismiss();
        }
    }
}

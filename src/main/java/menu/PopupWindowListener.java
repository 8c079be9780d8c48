/*
 * Adapts a PopupListener to one of two owners chosen by kind. With kind 0 the owner is a
 * VLinearMenuView and neither callback forwards anything. With any other kind the owner is a
 * VListPopupWindow; each callback copies that window's e into a new HashSet and passes the same
 * window to every non-null element in turn.
 */
package menu;

import app.popup.helper.PopupListener;
import app.ui.theme.CompatUtils;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.vlinearmenu.VLinearMenuView;

import java.util.HashSet;
import java.util.Iterator;

public final class PopupWindowListener implements PopupListener {
    public final int kind;

    /**
     * Cast according to kind in each callback, so an owner of the wrong type for its kind throws
     * ClassCastException.
     */
    public final VThemeIconUtils.ISystemColorRom14 owner;

    public PopupWindowListener(VThemeIconUtils.ISystemColorRom14 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private void notifyWindow(VListPopupWindow window) {
    }

    @Override // app.popup.helper.PopupListener
    public final void onPopupAttached(VListPopupWindow window) {
        switch (this.kind) {
            case 0:
                VLinearMenuView vLinearMenuView = (VLinearMenuView) this.owner;
                int menuState = vLinearMenuView.f0.a;
                break;
            default:
                // Iterating a fresh set calls duplicates once, in unspecified order, and changes
                // made to e during a callback do not disturb the loop.
                HashSet hashSet = new HashSet();
                CompatUtils.addAllIfNotNull(hashSet, ((VListPopupWindow) this.owner).e);
                Iterator it = hashSet.iterator();
                while (it.hasNext()) {
                    PopupListener popupListener = (PopupListener) it.next();
                    // Null elements are skipped instead of called.
                    if (popupListener != null) {
                        popupListener.onPopupAttached(window);
                    }
                }
                break;
        }
    }

    @Override // app.popup.helper.PopupListener
    public final void onPopupChanged(VListPopupWindow window) {
        switch (this.kind) {
            case 0:
                break;
            default:
                HashSet hashSet = new HashSet();
                CompatUtils.addAllIfNotNull(hashSet, ((VListPopupWindow) this.owner).e);
                Iterator it = hashSet.iterator();
                while (it.hasNext()) {
                    PopupListener popupListener = (PopupListener) it.next();
                    if (popupListener != null) {
                        popupListener.onPopupChanged(window);
                    }
                }
                break;
        }
    }
}

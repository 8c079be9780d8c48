/*
 * Handles a popup dismissal by kind. Kind 0 clears the more-button selection on a VLinearMenuView;
 * any other kind calls d() on a b_2. If the target does not match its kind, the cast throws
 * ClassCastException.
 */
package menu;

import android.widget.PopupWindow;

import com.torviria.widget.vlinearmenu.VLinearMenuView;

import com.vivo.walkietalkiesdk.bean.b_2;

public final class DismissListener implements PopupWindow.OnDismissListener {

    public final Object target;
    public final int kind;

    public DismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        switch (kind) {
            case 0:
                ((VLinearMenuView) target).setMoreBtnSelected(false);
                break;
            default:
                ((b_2) target).d();
                break;
        }
    }
}

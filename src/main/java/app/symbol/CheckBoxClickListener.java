/*
 * Click handler whose mode picks how a click reaches a VToolbarCheckBox.
 */
package app.symbol;

import android.view.View;

import androidx.appcompat.widget.g3_2;

import com.torviria.widget.toolbar.VToolbarCheckBox;

public final class CheckBoxClickListener implements View.OnClickListener {

    public final int mode;
    public final VToolbarCheckBox checkBox;

    public CheckBoxClickListener(VToolbarCheckBox checkBox, int mode) {
        this.mode = mode;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 forwards the menu item with id 65519 to the toolbar's menu item click listener.
        // It does nothing when the checkbox has no toolbar or the toolbar has no listener.
        if (this.mode == 0) {
            VToolbarCheckBox checkBox = this.checkBox;
            if (checkBox.getVToolbar() != null) {
                g3_2 onMenuItemClickListener = checkBox.getVToolbar().getOnMenuItemClickListener();
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.e(checkBox.getVToolbar().getMenuItemImpl(65519));
                }
            }
        } else {
            // Any other mode turns a click on the given view into a click on the checkbox itself.
            this.checkBox.performClick();
        }
    }
}

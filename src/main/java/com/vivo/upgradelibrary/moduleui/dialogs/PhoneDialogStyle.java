/*
 * Phone dialog style. It returns the vivo_upgrade_normal family of styles for the shared theming
 * and adds the default-colour overlay after the themes are set. On each button-count change it
 * sizes the dialog to a width bounded by the screen.
 */
package com.vivo.upgradelibrary.moduleui.dialogs;

import android.content.res.Resources;
import android.util.TypedValue;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public class PhoneDialogStyle extends AbstractDialogStyle {

    @Override
    public final int getLayoutRes() {
        return R.style.vivo_upgrade_auto_reverse_theme;
    }

    @Override
    public final int getStyleRes() {
        return R.style.vivo_upgrade_normal;
    }

    @Override
    public final int getDialogWidth() {
        return R.style.vivo_upgrade_normal_day;
    }

    @Override
    public final int getDialogHeight() {
        return R.style.vivo_upgrade_normal_night;
    }

    @Override
    public void updateButtonListeners() {
        super.updateButtonListeners();
        // This runs after the parent's setTheme calls, so the overlay is layered last.
        halveParentPanelMargins();
    }

    @Override
    public final void onButtonCountChanged(int buttonCount) {
        super.onButtonCountChanged(buttonCount);
        VivoUpgradeActivityDialog dialogActivity = VivoUpgradeActivityDialog.getActivity();
        if (dialogActivity == null) {
            return;
        }
        Resources resources = dialogActivity.getResources();
        // Width is the smallest of the phone dimension, the display's widthPixels and
        // screenWidthDp converted to pixels. For example, 400 dp at density 3 gives 1200 px, so a
        // 1080 px dimension on a 1200 px display yields 1080.
        int minWidth = dialogActivity.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_phone_min_dialog_width);
        int physicalWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , resources.getConfiguration().screenWidthDp, resources.getDisplayMetrics());
        int fixedWidth = Math.min(
                Math.min(minWidth, resources.getDisplayMetrics().widthPixels),
                physicalWidth
        );

        adjustDialogHeight(fixedWidth, buttonCount);
    }
}

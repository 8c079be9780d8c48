/*
 * Sets up the overseas upgrade dialog: fixed vos20 styles, theme overlays when Material You
 * theming cannot be used, and a window width based on orientation. It also builds a progress-bar
 * drawable tinted with the dialog theme colour. updateButtonListeners works on the current
 * VivoUpgradeActivityDialog activity. onButtonCountChanged resizes the dialog's window, passes the
 * width to adjustDialogHeight and then restyles the progress bar.
 */
package com.vivo.upgradelibrary.moduleui.dialogs;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;
import com.vivo.upgradelibrary.moduleui.dialog.BaseUpgradeDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

/**
 * <p>@Description: 海外 </p>
 */
public final class VosDialogTheme extends AbstractDialogStyle {

    @Override
    public int getLayoutRes() {
        // Returns a style resource; the overseas dialog uses one set of styles regardless of OS
        // version.
        return R.style.vivo_upgrade_auto_reverse_theme;
    }

    @Override
    public int getStyleRes() {
        return R.style.vivo_upgrade_vos20;
    }

    @Override
    public int getDialogWidth() {
        return R.style.vivo_upgrade_vos20_day;
    }

    @Override
    public int getDialogHeight() {
        return R.style.vivo_upgrade_vos20_night;
    }

    @Override
    public void updateButtonListeners() {
        UpgradeLog.info("OverSeaPhoneDialog", "supportOS " + " vos");
        // The marker is set before the base listener setup runs.
        BaseUpgradeDialog.sLastMessage = "vos";
        super.updateButtonListeners();
        Activity loadActivity = VivoUpgradeActivityDialog.getActivity();
        if (loadActivity == null) {
            return;
        }

        // Overlays apply only when the builder enables Material You support and it cannot actually
        // be used: the system is not Vos2, Material You is off on the device, or the plugin is not
        // loaded. For example, on Vos2 with Material You on and the plugin loaded, no overlay is
        // set.
        if (UpgradeModleBuilder.isSupportMaterialYou()
                && (!VivoOsUtils.isVos2() || !DialogUtils.isMaterialYouEnabled(loadActivity) || !ExtendUtils2.isPluginLoaded())) {
            //不满足条件时使用弹窗默认层设置
            loadActivity.setTheme(R.style.vivo_upgrade_oversea_theme_overLay);
            // As in the domestic theme, the generic overlay is applied first and then the day or
            // night overlay; NOT_SUPPORT_NIGHT_MODE gets the day overlay.
            switch (UpgradeModleBuilder.getNightMode()) {
                case NOT_SUPPORT_NIGHT_MODE:
                case DAY_MODE:
                    loadActivity.setTheme(R.style.vivo_upgrade_oversea_theme_overLay_day);
                    break;
                case NIGHT_MODE:
                    loadActivity.setTheme(R.style.vivo_upgrade_oversea_theme_overLay_night);
                    break;
            }
        }

    }

    @Override
    public void onButtonCountChanged(int btnCount) {
        super.onButtonCountChanged(btnCount);
        // Both the resizing and the progress restyling read resources from this activity, so
        // nothing is done without it.
        if (null == VivoUpgradeActivityDialog.getActivity()) {
            return;
        }

        if (dialog != null && dialog.getDialog() != null) {
            Window vosUpgradeWindow = dialog.getDialog().getWindow();
            final int minWidth = VivoUpgradeActivityDialog.getActivity().getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_vos_min_dialog_width);

            Resources res = VivoUpgradeActivityDialog.getActivity().getResources();
            final Configuration config = res.getConfiguration();
            final DisplayMetrics dm = res.getDisplayMetrics();
            int screenWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenWidthDp, dm);

            if (vosUpgradeWindow != null && VivoUpgradeActivityDialog.getActivity().getResources() != null) {
                UpgradeLog.debug("OverSeaPhoneDialog", "showVosView width");
                int width = VivoUpgradeActivityDialog.getActivity().getResources().getDisplayMetrics().widthPixels;
                int dialogWidth = minWidth;
                if (VivoUpgradeActivityDialog.getActivity().getResources() != null && (VivoUpgradeActivityDialog.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                    // In portrait the width is the smallest of the dimension cap, 89% of
                    // widthPixels and the configured screen width. For example, with 1080 px,
                    // round(961.2) gives 961, which is below a 1000 px cap; in landscape the same
                    // rule uses 50%.
                    dialogWidth = Math.min(dialogWidth, Math.min(Math.round((float) (width * 0.89)), screenWidth)); // 竖屏89%宽度
                } else {
                    dialogWidth = Math.min(dialogWidth, Math.min(Math.round((float) (width * 0.5)), screenWidth)); // 横屏50%宽度
                }
                // Only the width is fixed here; the height stays WRAP_CONTENT and
                // adjustDialogHeight adjusts the layout for the chosen width and button count.
                vosUpgradeWindow.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                this.adjustDialogHeight(dialogWidth, btnCount);
            }
        }
        if (progressController != null && progressController.getProgressBar() != null) {
            int themeColor = BaseUpgradeDialog.getThemeColor();
            // The drawable is cast to LayerDrawable so its background and progress layers can be
            // replaced by their android ids.
            LayerDrawable layerDrawable = (LayerDrawable) VivoUpgradeActivityDialog.getActivity().getDrawable(R.drawable.vivo_upgrade_progress_horizontal_os20);

            int progressIndex = layerDrawable.findIndexByLayerId(android.R.id.background);
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setColor(themeColor);
            // An alpha of 77 out of 255 gives the track roughly 30% opacity of the theme colour.
            shapeDrawable.setAlpha(77); // 30%透明度
            layerDrawable.setDrawable(progressIndex, shapeDrawable);
            progressController.getProgressBar().setProgressDrawable(layerDrawable);

            //修改实现进度部分
            progressIndex = layerDrawable.findIndexByLayerId(android.R.id.progress);
            // A horizontal ClipDrawable anchored left shows the fill in proportion to the drawable
            // level that the progress bar sets, so the filled part grows from left to right in the
            // theme colour.
            ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(themeColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            layerDrawable.setDrawable(progressIndex, clipDrawable);
            // The drawable is set again after the second layer change, so the bar is given the
            // layer set with both replaced layers.
            progressController.getProgressBar().setProgressDrawable(layerDrawable);
        }
    }
}

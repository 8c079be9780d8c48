/*
 * Shared base for the phone and pad upgrade dialog styles. It inflates the message layout, sets
 * themes on the current VivoUpgradeActivityDialog according to UpgradeModleBuilder's night mode,
 * and recolours the built dialog. initDialog runs the theme step first, then the inherited build,
 * then the night-mode and panel-background steps. onConfigurationChanged dismisses the dialog and
 * repeats that sequence. Subclasses supply the four style resources through getStyleRes,
 * getDialogWidth, getDialogHeight and getLayoutRes.
 */
package com.vivo.upgradelibrary.moduleui.dialogs;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;
import com.vivo.upgradelibrary.moduleui.dialog.BaseUpgradeDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public abstract class AbstractDialogStyle extends BaseUpgradeDialog {

    @Override
    public View createContentView(Activity activity) {
        contentView = View.inflate(activity, R.layout.vivo_upgrade_new_dialog_message, null);
        return contentView;
    }

    @Override
    public void initDialog() {
        // Themes go on the activity before super.initDialog. applyNightMode dereferences dialog,
        // so it and the panel background run afterwards.
        updateButtonListeners();
        sDialogActive = DialogUtils.isSystemNightSupported();
        super.initDialog();
        applyNightMode(contentView);
        DialogUtils.setCustomPanelBackground(sDialogActive, dialog);
    }

    public void applyNightMode(View contentView) {
        // Outside system auto-reverse mode, the window's decor view gets setNightMode with 0, so
        // dialog and its inner dialog must already exist.
        if (UpgradeModleBuilder.getNightMode() != NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE) {
            setNightMode(dialog.getDialog().getWindow().getDecorView(), 0);
        }

        if (!ExtendUtils.isOverseas()) {
            if (progressController != null) {
                setNightMode(progressController.getProgressBar(), 0);
            }
        }

        if (sDialogActive && contentView != null) {
            if (UpgradeModleBuilder.getNightMode() == NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE) {
                //系统自动反色夜间模式时,内容视图背景设为透明
                contentView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public void updateButtonListeners() {
        VivoUpgradeActivityDialog activityDialog = VivoUpgradeActivityDialog.getActivity();
        if (activityDialog == null) {
            return;
        }
        UpgradeLog.info("CustomAlertDialog", "initStyle");
        // Later setTheme calls layer over this base style. CUSTOM_NIGHT_MODE and unlisted modes
        // keep only the base style, and auto-reverse stacks the getLayoutRes style over the day
        // style.
        activityDialog.setTheme(getStyleRes());

        switch (UpgradeModleBuilder.getNightMode()) {
            case DAY_MODE:
            case NOT_SUPPORT_NIGHT_MODE:
                activityDialog.setTheme(getDialogWidth());
                break;
            case NIGHT_MODE:
                activityDialog.setTheme(getDialogHeight());
                break;
            case SYSTEM_AUTO_REVERSE_NIGHT_MODE:
                activityDialog.setTheme(getDialogWidth());
                activityDialog.setTheme(getLayoutRes());
                break;
            default:
                break;
        }
    }

    /**
     * 主题色为默认色时,叠加对应系统的主题样式
     */
    public static void halveParentPanelMargins() {
        VivoUpgradeActivityDialog activityDialog = VivoUpgradeActivityDialog.getActivity();
        if (activityDialog == null) {
            return;
        }
        TypedArray a = activityDialog.getTheme().obtainStyledAttributes(
                R.styleable.upgrade_color
        );
        int day, night, themeColor;
        day = activityDialog.getResources().getColor(R.color.vivo_upgrade_579CF8);
        night = activityDialog.getResources().getColor(R.color.vivo_upgrade_E6_579CF8);
        themeColor = a.getColor(R.styleable.upgrade_color_vivo_upgrade_theme_color,
                activityDialog.getResources().getColor(R.color.vivo_upgrade_579CF8));
        a.recycle();
        // The attribute defaults to the day colour, so a theme that leaves it unset always gets
        // the overlay. Any colour other than the two defaults keeps the theme unchanged.
        if (themeColor == day || themeColor == night) {
            int resId = VivoOsUtils.isIqooAtLeast11() ? R.style.vivo_upgrade_monster_ui_theme_overLay :
                    R.style.vivo_upgrade_fos_theme_overLay;
            activityDialog.setTheme(resId);
        }
    }

    @Override
    public void onConfigurationChanged() {
        super.onConfigurationChanged();
        UpgradeLog.debug("CustomAlertDialog", "showConfigurationChangedView");
        // State is committed before dismissal. With no activity the method stops with nothing
        // shown; otherwise it rebuilds through initDialog and refills via updateDialog.
        commitDialogInfo();
        dismissDialog();
        if (VivoUpgradeActivityDialog.getActivity() == null) {
            return;
        }
        initDialog();
        updateDialog();
    }
}

/*
 * Picks the theme styles for the upgrade dialog on domestic phones by Funtouch version, recolours
 * the dialog's buttons and sets text weights and width once the button count is known. The style
 * getters give Funtouch 12 its own resources and every other version the os20 ones.
 * updateButtonListeners runs against the current VivoUpgradeActivityDialog activity and may push
 * theme overlays onto it. onButtonCountChanged later reads colours from that activity's theme and
 * then sizes the dialog through adjustDialogHeight, so it depends on the same activity still being
 * available.
 */
package com.vivo.upgradelibrary.moduleui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;
import com.vivo.upgradelibrary.moduleui.dialog.BaseUpgradeDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

/**
 * <p>@Description: 国内手机 </p>
 */
public final class PhoneDialogTheme extends AbstractDialogStyle {


    @Override
    public int getLayoutRes() {
        // Returns a style resource, not a layout; the same auto-reverse theme is used on every OS
        // version.
        return R.style.vivo_upgrade_auto_reverse_theme;
    }

    @Override
    public int getStyleRes() {
        // Only Funtouch 12 gets the os_11 style; version 13 and above and all other versions fall
        // through to os_20.
        if (VivoOsUtils.isFuntouch12()) {
            return R.style.vivo_upgrade_os_11;
        }else if(VivoOsUtils.isFuntouchAtLeast13()){
            return R.style.vivo_upgrade_os_20;
        }
        return R.style.vivo_upgrade_os_20;
    }

    @Override
    public int getDialogWidth() {
        // Despite the method name, this returns the day-mode style for the OS version, with the
        // same Funtouch 12 versus everything-else split as getStyleRes.
        if (VivoOsUtils.isFuntouch12()) {
            return R.style.vivo_upgrade_os11_day;
        }else if(VivoOsUtils.isFuntouchAtLeast13()){
            return R.style.vivo_upgrade_os20_day;
        }
        return R.style.vivo_upgrade_os20_day;
    }

    @Override
    public int getDialogHeight() {
        // Returns the night-mode style counterpart of getDialogWidth.
        if (VivoOsUtils.isFuntouch12()) {
            return R.style.vivo_upgrade_os11_night;
        }else if(VivoOsUtils.isFuntouchAtLeast13()){
            return R.style.vivo_upgrade_os20_night;
        }
        return R.style.vivo_upgrade_os20_night;
    }

    @Override
    public void updateButtonListeners() {
        super.updateButtonListeners();
        // Overlays are only considered on Funtouch 13 and above; older versions keep whatever the
        // base class set up.
        if (!VivoOsUtils.isFuntouchAtLeast13()) {
            return;
        }

        Activity loadActivity = VivoUpgradeActivityDialog.getActivity();
        if (loadActivity == null) {
            return;
        }
        // The theme colour falls back to the 579CF8 resource when the attribute is absent, so a
        // theme that does not define it counts as using the default.
        TypedArray typedArray = loadActivity.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
        int defaultBtnNormalColor = loadActivity.getResources().getColor(R.color.vivo_upgrade_579CF8);
        int defaultBtnPressedColor = loadActivity.getResources().getColor(R.color.vivo_upgrade_E6_579CF8);
        int themeColor = typedArray.getColor(R.styleable.upgrade_color_vivo_upgrade_theme_color, loadActivity.getResources().getColor(R.color.vivo_upgrade_579CF8));
        typedArray.recycle();
        // Only a theme colour equal to either default button colour triggers the overlays, so a
        // custom app colour is never overwritten. The generic overlay is applied first and the day
        // or night overlay is layered on top of it.
        if (themeColor == defaultBtnNormalColor || themeColor == defaultBtnPressedColor) {
            //主题色为默认颜色，使用弹窗默认层设置
            loadActivity.setTheme(R.style.vivo_upgrade_os20_theme_overLay);
            // NOT_SUPPORT_NIGHT_MODE is treated like DAY_MODE; any other night-mode value leaves
            // only the generic overlay applied.
            switch (UpgradeModleBuilder.getNightMode()) {
                case NOT_SUPPORT_NIGHT_MODE:
                case DAY_MODE:
                    loadActivity.setTheme(R.style.vivo_upgrade_os20_theme_overLay_day);
                    break;
                case NIGHT_MODE:
                    loadActivity.setTheme(R.style.vivo_upgrade_os20_theme_overLay_night);
                    break;
            }

        }

    }

    @Override
    public void applyNightMode(View view) {
        super.applyNightMode(view);
        // The base night-mode handling runs first; on Funtouch 13 and above the check box and the
        // negative and single buttons get their own per-view modes on top of it.
        if (VivoOsUtils.isFuntouchAtLeast13()) {
            BaseUpgradeDialog.setNightMode(checkBox, 0);
            BaseUpgradeDialog.setNightMode(negativeButton.getView(), 1);
            BaseUpgradeDialog.setNightMode(singleButton.getView(), 1);
        }
    }


    @Override
    public void onButtonCountChanged(int btnCount) {
        super.onButtonCountChanged(btnCount);
        // Without the activity no theme colours can be read, so button colouring is skipped and
        // only logged; typefaces and night mode below are still applied.
        VivoUpgradeActivityDialog loadActivity = VivoUpgradeActivityDialog.getActivity();
        if (loadActivity == null) {
            UpgradeLog.info("PhoneDialog", "vivoUpgradeActivityDialog is null");
        } else {
            // Each attribute has a fallback colour or integer from resources. The negative
            // background drawable has none and may be null, which the 2-button branch checks.
            TypedArray typedArray = loadActivity.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
            int defaultBtnPressedColor = typedArray.getColor(R.styleable.upgrade_color_vivo_upgrade_single_btn_bg_color,
                    loadActivity.getResources().getColor(android.R.color.transparent));
            int singleTextColor = typedArray.getColor(R.styleable.upgrade_color_vivo_upgrade_negative_btn_text_color, loadActivity.getResources().getColor(R.color.vivo_upgrade_os20_negative_btn_text_color_night));
            int themeColor = typedArray.getColor(R.styleable.upgrade_color_vivo_upgrade_positive_btn_text_color, loadActivity.getResources().getColor(R.color.vivo_upgrade_os11_positive_btn_text_color_night));

            Drawable negativeBtnBg = typedArray.getDrawable(R.styleable.upgrade_color_vivo_upgrade_negative_btn_bg);
            int negativeBtnBgAlpha = typedArray.getInteger(R.styleable.upgrade_color_vivo_upgrade_os11_negative_btn_bg_alpha, loadActivity.getResources().getInteger(R.integer.vivo_upgrade_default_alpha));
            typedArray.recycle();
            // Only counts 1 and 2 are recoloured; any other count leaves the button colours
            // unchanged.
            switch (btnCount) {
                case 1:
                    int singleThemeColor = BaseUpgradeDialog.getThemeColor();
                    if (VivoOsUtils.isFuntouchAtLeast13()) {
                        // On Funtouch 13 and above the buttons use draw types instead of
                        // background colours. In both cases the single and negative text colours
                        // come from BaseUpgradeDialog's theme colour.
                        negativeButton.setDrawType(1);
                        singleButton.setDrawType(1);
                    } else {
                        singleButton.getView().setBackgroundColor(defaultBtnPressedColor);
                        negativeButton.getView().setBackgroundColor(defaultBtnPressedColor);
                    }
                    singleButton.setTextColor(singleThemeColor);
                    negativeButton.setTextColor(singleThemeColor);
                    break;
                case 2:
                    if (VivoOsUtils.isFuntouchAtLeast13()) {
                        positiveButton.setDrawType(2);
                        negativeButton.setDrawType(1);
                        singleButton.setDrawType(1);
                        final int thColor = BaseUpgradeDialog.getThemeColor();
                        positiveButton.setTextColor(thColor);
                        // The positive text colour is set now and again 100 ms later on the view's
                        // message queue, so it overrides any colour change made to the button
                        // within that delay.
                        positiveButton.getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                positiveButton.setTextColor(thColor);
                            }
                        }, 100L);
                    } else {
                        singleButton.getView().setBackgroundColor(defaultBtnPressedColor);
                        negativeButton.getView().setBackgroundColor(defaultBtnPressedColor);
                        // The one drawable is shared by both buttons, so the alpha set here also
                        // affects the single button's background.
                        if (negativeBtnBg != null) {
                            singleButton.getView().setBackgroundDrawable(negativeBtnBg);
                            negativeBtnBg.setAlpha(negativeBtnBgAlpha);
                            negativeButton.getView().setBackgroundDrawable(negativeBtnBg);
                        }
                        positiveButton.setTextColor(themeColor);
                    }
                    singleButton.setTextColor(singleTextColor);
                    negativeButton.setTextColor(singleTextColor);
                    break;
            }

        }

        // Text weights are applied only on Funtouch 13 and above. In non-portrait orientations the
        // description, install and error views get lighter weights, and the error view's weight of
        // 65 is replaced by 60.
        if (VivoOsUtils.isFuntouchAtLeast13()) {
            BaseUpgradeDialog.setTextTypeface(titleView, 75);
            BaseUpgradeDialog.setTextTypeface(subtitleVersionView, 65);
            BaseUpgradeDialog.setTextTypeface(subtitleSizeView, 65);
            BaseUpgradeDialog.setTextTypeface(subtitlePatchSizeView, 65);
            BaseUpgradeDialog.setTextTypeface(errorMessageView, 65);
            BaseUpgradeDialog.setTextTypeface(progressTextView, 65);

            Context context = ModuleBridgeManager.getInstance().getContext();
            if (context != null && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                BaseUpgradeDialog.setTextTypeface(descTitleView, 60); //特殊处理
                BaseUpgradeDialog.setTextTypeface(descView, 55); // 特殊处理
                BaseUpgradeDialog.setTextTypeface(installMessageView, 60); //特殊处理
                BaseUpgradeDialog.setTextTypeface(errorMessageView, 60); //特殊处理
            }

            BaseUpgradeDialog.setTextTypeface(positiveButton.getTextView(), 75);
        } else if (VivoOsUtils.isFuntouchAtLeast14()) {
            BaseUpgradeDialog.setTextTypeface(titleView, 70);
        }


        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        // Night mode is applied before the activity null check, so it runs even when no dialog
        // activity exists.
        applyNightMode();

        if (activity == null) {
            return;
        }

        Resources res = activity.getResources();
        // Because the smaller value is taken, this "min" dimension acts as an upper bound. For
        // example, with screenWidthDp 360 at density 3 (1080 px), widthPixels 1080 and a dimension
        // of 1000 px, the dialog width is 1000.
        final int minWidth = activity.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_phone_min_dialog_width);
        final Configuration config = res.getConfiguration();
        final DisplayMetrics dm = res.getDisplayMetrics();
        int screenWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenWidthDp, dm);
        int dialogWidth = Math.min(minWidth, Math.min(dm.widthPixels, screenWidth));
        adjustDialogHeight(dialogWidth, btnCount);

    }


}

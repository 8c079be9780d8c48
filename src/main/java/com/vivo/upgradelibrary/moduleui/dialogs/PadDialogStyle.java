/*
 * Tablet dialog style that builds on the shared theming. It re-centres the window and, on Funtouch
 * 13 and later, sets top margins from theme attributes. On every button-count change it recolours
 * text and buttons, sets typefaces and resizes the dialog to a width bounded by the screen.
 * initDialog and onConfigurationChanged both call adjustPadLayout; onConfigurationChanged then
 * replays onButtonCountChanged with the stored buttonCount instead of rebuilding the dialog as the
 * parent does. The style getters pick Funtouch 12 resources when isFuntouch12 is true and os20
 * resources otherwise.
 */
package com.vivo.upgradelibrary.moduleui.dialogs;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.ButtonWrapper;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

public final class PadDialogStyle extends AbstractDialogStyle {
    /**
     * Static accessor used by DialogModeRunnable to reach the positive button when its delayed
     * recolouring runs.
     */
    public static ButtonWrapper getPositiveButton(PadDialogStyle dialogStyle) {
        return dialogStyle.positiveButton;
    }

    @Override
    public final View createContentView(Activity activity) {
        // Same layout as the parent. contentView is assigned here because later steps read the
        // field.
        contentView = View.inflate(activity, R.layout.vivo_upgrade_new_dialog_message, null);
        return contentView;
    }

    @Override
    public final void initDialog() {
        super.initDialog();
        // This runs after the parent has built the dialog, since adjustPadLayout returns early
        // while dialog or its inner dialog is null.
        adjustPadLayout(dialog);
    }

    @Override
    public final void applyNightMode(View contentView) {
        super.applyNightMode(contentView);
        // On Funtouch 13 and later the checkbox also gets setNightMode with 0.
        if (VivoOsUtils.isFuntouchAtLeast13()) {
            setNightMode(checkBox, 0);
        }
    }

    private void adjustPadLayout(CompatDialog dialog) {
        VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog.getActivity();
        // Any missing piece makes the whole adjustment a no-op, including the centring.
        if (vivoUpgradeActivityDialog == null || dialog == null || dialog.getDialog() == null) {
            return;
        }
        UpgradeLog.debug("NormalPadDialog", "showConfigurationChangedView：vivo pad");
        Window window = dialog.getDialog().getWindow();

        if (VivoOsUtils.isFuntouchAtLeast13()) {
            int btnLayoutMarginTop, desTitleMarginTop, installMessageMarginTop, checkBoxMarginTop, progressBarMarginTop, errorMessageMarginTop;
            // The six attributes are read by position, so indices 0 to 5 below must follow this
            // array order. Each falls back to a pad os_20 dimension resource.
            TypedArray a = vivoUpgradeActivityDialog.getTheme().obtainStyledAttributes(
                    new int[]{R.attr.vivo_upgrade_btn_layout_margin_top,
                            R.attr.vivo_upgrade_desc_title_margin_top,
                            R.attr.vivo_upgrade_install_message_margin_top,
                            R.attr.vivo_upgrade_checkbox_margin_top,
                            R.attr.vivo_upgrade_download_progress_layout_margin_top,
                            R.attr.vivo_upgrade_error_message_margin_top
                    }
            );
            btnLayoutMarginTop = a.getDimensionPixelSize(0,
                    vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(
                            R.dimen.vivo_upgrade_pad_os_20_btn_margintop));
            desTitleMarginTop = a.getDimensionPixelSize(1,
                    vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(
                            R.dimen.vivo_upgrade_pad_os_20_destitle_margintop));
            installMessageMarginTop = a.getDimensionPixelSize(2,
                    vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(
                            R.dimen.vivo_upgrade_pad_os_20_install_msg_margintop));
            checkBoxMarginTop = a.getDimensionPixelSize(3,
                    vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(
                            R.dimen.vivo_upgrade_pad_os_20_checkbox_margintop));
            progressBarMarginTop = a.getDimensionPixelSize(4,
                    vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(
                            R.dimen.vivo_upgrade_pad_os_20_progressbar_margintop));
            errorMessageMarginTop = a.getDimensionPixelSize(5,
                    vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(
                            R.dimen.vivo_upgrade_pad_os_20_error_msg_margintop));
            // setTopMargin ignores null views and views whose layout params carry no margins.
            setTopMargin(descTitleView, desTitleMarginTop);
            setTopMargin(installMessageView, installMessageMarginTop);
            setTopMargin(checkBox, checkBoxMarginTop);
            setTopMargin(progressLayout, progressBarMarginTop);
            setTopMargin(errorMessageView, errorMessageMarginTop);
            setTopMargin(buttonPanel, btnLayoutMarginTop);
            // Recycled only after all six values are read.
            a.recycle();
        }

        // Centring applies on every OS version, not only on Funtouch 13 and later.
        setWindowCenter(window);
    }

    private static void setWindowCenter(Window window) {
        if (window != null) {
            // getAttributes returns the window's own parameter object, so y and gravity are edited
            // in place and then reported to the window callback.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.y = 0;
            layoutParams.gravity = Gravity.CENTER;
            window.getCallback().onWindowAttributesChanged(layoutParams);
        }
    }

    private static void setTopMargin(View view, int topMargin) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Reassigning the params is what makes the view lay out again with the new margin.
            params.topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }

    /**
     * Recolours the text, background and buttons from theme attributes,
     * each falling back to a day/night colour resource.
     */
    private void adjustDarkMode(int buttonCount) {
        // Callers must make sure the activity exists. onButtonCountChanged checks it before
        // calling, and this method dereferences it directly.
        UpgradeLog.debug("NormalPadDialog", "adjustDarkMode");
        VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog.getActivity();
        TypedArray a = vivoUpgradeActivityDialog.getTheme().obtainStyledAttributes(
                R.styleable.upgrade_color
        );
        // Drawable attributes have no fallback, so getDrawable can return null. The background set
        // below then becomes null, and the null button drawables are skipped.
        Drawable dialogBgColor = a.getDrawable(R.styleable.upgrade_color_vivo_upgrade_dialog_bg);
        int titleColor = a.getColor(R.styleable.upgrade_color_vivo_upgrade_title_text_color,
                vivoUpgradeActivityDialog.getColor(R.color.vivo_upgrade_title_text_color_day_night));
        int subColor = a.getColor(R.styleable.upgrade_color_vivo_upgrade_subtitle_text_color,
                vivoUpgradeActivityDialog.getColor(R.color.vivo_upgrade_subtitle_text_color_day_night));
        int checkBoxTextColor = a.getColor(R.styleable.upgrade_color_vivo_upgrade_checkbox_text_color,
                vivoUpgradeActivityDialog.getColor(R.color.vivo_upgrade_checkbox_text_color_day_night));
        int desTextColor = a.getColor(R.styleable.upgrade_color_vivo_upgrade_desc_text_color,
                vivoUpgradeActivityDialog.getColor(R.color.vivo_upgrade_desc_text_color_day_night));
        int finishTextColor = a.getColor(R.styleable.upgrade_color_vivo_upgrade_install_message_text_color,
                vivoUpgradeActivityDialog.getColor(R.color.vivo_upgrade_install_message_text_color_day_night));
        int errorMessageTextColor = a.getColor(R.styleable.upgrade_color_vivo_upgrade_error_message_text_color,
                vivoUpgradeActivityDialog.getColor(R.color.vivo_upgrade_error_message_text_color_day_night));

        int singleBtnBgColor = a.getColor(R.styleable.upgrade_color_vivo_upgrade_single_btn_bg_color,
                vivoUpgradeActivityDialog.getResources().getColor(android.R.color.transparent));
        int negativeBtnTextColor = a.getColor(R.styleable.upgrade_color_vivo_upgrade_negative_btn_text_color,
                vivoUpgradeActivityDialog.getResources().getColor(R.color.vivo_upgrade_os20_negative_btn_text_color_night));
        int positiveBtnTextColor = a.getColor(R.styleable.upgrade_color_vivo_upgrade_positive_btn_text_color,
                vivoUpgradeActivityDialog.getResources().getColor(R.color.vivo_upgrade_os11_positive_btn_text_color_night));
        Drawable seekBgColor = a.getDrawable(R.styleable.upgrade_color_vivo_upgrade_positive_btn_bg);
        Drawable buttonBgColor = a.getDrawable(R.styleable.upgrade_color_vivo_upgrade_negative_btn_bg);
        // Alpha comes from the theme, with an integer resource as fallback. Only the older-OS
        // two-button path uses it.
        int alpha = a.getInteger(R.styleable.upgrade_color_vivo_upgrade_os11_negative_btn_bg_alpha,
                vivoUpgradeActivityDialog.getResources().getInteger(R.integer.vivo_upgrade_default_alpha));
        a.recycle();

        // Each view is recoloured only if it exists in this layout.
        if (contentView != null) {
            contentView.setBackgroundDrawable(dialogBgColor);
        }
        if (titleView != null) {
            titleView.setTextColor(titleColor);
        }
        if (subtitleVersionView != null) {
            subtitleVersionView.setTextColor(subColor);
        }
        if (subtitleSizeView != null) {
            subtitleSizeView.setTextColor(subColor);
        }
        if (subtitlePatchSizeView != null) {
            subtitlePatchSizeView.setTextColor(subColor);
        }
        if (descTitleView != null) {
            descTitleView.setTextColor(desTextColor);
        }
        if (descView != null) {
            descView.setTextColor(desTextColor);
        }
        if (checkBox != null) {
            checkBox.setTextColor(checkBoxTextColor);
        }
        if (installMessageView != null) {
            installMessageView.setTextColor(finishTextColor);
        }
        if (errorMessageView != null) {
            errorMessageView.setTextColor(errorMessageTextColor);
        }
        // Button colours depend on how many buttons are shown; counts other than 1 and 2 leave the
        // buttons untouched. Funtouch 13 and later use ButtonWrapper draw types, while older
        // versions set backgrounds directly.
        switch (buttonCount) {
            case 1:
                if (VivoOsUtils.isFuntouchAtLeast13()) {
                    negativeButton.setDrawType(1);
                    singleButton.setTextColor(1);
                } else {
                    singleButton.getView().setBackgroundColor(singleBtnBgColor);
                    negativeButton.getView().setBackgroundColor(singleBtnBgColor);
                }
                // With one button, both the single and negative buttons end up with the theme
                // colour.
                singleButton.setTextColor(getThemeColor());
                negativeButton.setTextColor(getThemeColor());
                break;
            case 2:
                if (VivoOsUtils.isFuntouchAtLeast13()) {
                    positiveButton.setDrawType(2);
                    negativeButton.setDrawType(1);
                    singleButton.setDrawType(1);
                    int themeColor = getThemeColor();
                    positiveButton.setTextColor(themeColor);
                    // The same colour is re-applied 100 ms later by DialogModeRunnable, so the
                    // positive button ends with the theme colour even if it is recoloured in
                    // between.
                    positiveButton.getView().postDelayed(new DialogModeRunnable(this, themeColor), 100L);
                } else {
                    if (seekBgColor != null) {
                        positiveButton.getView().setBackgroundDrawable(seekBgColor);
                    }
                    singleButton.getView().setBackgroundColor(singleBtnBgColor);
                    negativeButton.getView().setBackgroundColor(singleBtnBgColor);
                    // The same drawable instance goes to both buttons, so the alpha set between
                    // the two assignments applies to both.
                    if (buttonBgColor != null) {
                        singleButton.getView().setBackgroundDrawable(buttonBgColor);
                        buttonBgColor.setAlpha(alpha);
                        negativeButton.getView().setBackgroundDrawable(buttonBgColor);
                    }
                    positiveButton.setTextColor(positiveBtnTextColor);
                }
                // With two buttons, the single and negative buttons get the negative text colour
                // on every OS version.
                singleButton.setTextColor(negativeBtnTextColor);
                negativeButton.setTextColor(negativeBtnTextColor);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onButtonCountChanged(int buttonCount) {
        super.onButtonCountChanged(buttonCount);
        VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog.getActivity();
        if (vivoUpgradeActivityDialog == null) {
            UpgradeLog.info("NormalPadDialog", "vivoUpgradeActivityDialog is null");
            return;
        }
        // Order: colours, then typefaces on Funtouch 13 and later, then refreshNightMode, then
        // sizing.
        adjustDarkMode(buttonCount);
        if (VivoOsUtils.isFuntouchAtLeast13()) {
            setTextTypeface(titleView, 75);
            setTextTypeface(subtitleVersionView, 55);
            setTextTypeface(subtitleSizeView, 55);
            setTextTypeface(subtitlePatchSizeView, 55);
            setTextTypeface(progressTextView, 65);
            setTextTypeface(descTitleView, 55);
            setTextTypeface(descView, 55);
            setTextTypeface(installMessageView, 55);
            setTextTypeface(errorMessageView, 55);
            setTextTypeface(singleButton.getTextView(), 70);
            setTextTypeface(positiveButton.getTextView(), 75);
            setTextTypeface(negativeButton.getTextView(), 65);
        }
        refreshNightMode();
        Resources resources = vivoUpgradeActivityDialog.getResources();
        // Width is the smallest of the pad dimension, the display's widthPixels and screenWidthDp
        // converted to pixels. For example, with a 600 px dimension, a 1600 px display and 800 dp
        // at density 2 (1600 px), fixedWidth is 600. In a 250 dp split window at density 2 it
        // drops to 500.
        int minWidth = vivoUpgradeActivityDialog.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_pad_min_dialog_width);
        int physicalWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , resources.getConfiguration().screenWidthDp, resources.getDisplayMetrics());
        int fixedWidth = Math.min(
                Math.min(minWidth, resources.getDisplayMetrics().widthPixels),
                physicalWidth
        );
        adjustDialogHeight(fixedWidth, buttonCount);
    }

    @Override
    public final void onConfigurationChanged() {
        UpgradeLog.debug("NormalPadDialog", "showConfigurationChangedView");
        adjustPadLayout(dialog);
        // buttonCount is the value kept from the last count change; the dialog itself is not
        // rebuilt.
        onButtonCountChanged(buttonCount);
    }

    @Override
    public final int getLayoutRes() {
        // Used only in SYSTEM_AUTO_REVERSE_NIGHT_MODE, where updateButtonListeners layers it over
        // the day style.
        return R.style.vivo_upgrade_auto_reverse_theme;
    }

    @Override
    public final int getStyleRes() {
        // Funtouch 12 gets the os_11 style; every other version, older or newer, ends with os_20.
        if (VivoOsUtils.isFuntouch12()) {
            return R.style.vivo_upgrade_pad_os_11;
        } else if (VivoOsUtils.isFuntouchAtLeast13()) {
            return R.style.vivo_upgrade_pad_os_20;
        } else {
            return R.style.vivo_upgrade_pad_os_20;
        }
    }

    @Override
    public final int getDialogWidth() {
        // Applied for day, unsupported and auto-reverse modes, with the same version split as
        // getStyleRes.
        if (VivoOsUtils.isFuntouch12()) {
            return R.style.vivo_upgrade_pad_os11_day;
        } else if (VivoOsUtils.isFuntouchAtLeast13()) {
            return R.style.vivo_upgrade_pad_os20_day;
        } else {
            return R.style.vivo_upgrade_pad_os20_day;
        }
    }

    @Override
    public final int getDialogHeight() {
        // Applied only in NIGHT_MODE.
        if (VivoOsUtils.isFuntouch12()) {
            return R.style.vivo_upgrade_pad_os11_night;
        } else if (VivoOsUtils.isFuntouchAtLeast13()) {
            return R.style.vivo_upgrade_pad_os20_night;
        } else {
            return R.style.vivo_upgrade_pad_os20_night;
        }
    }

}

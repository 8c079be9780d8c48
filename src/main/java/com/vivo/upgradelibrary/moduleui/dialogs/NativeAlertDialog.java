/*
 * Phone dialog variant that shows the upgrade content inside a CompatDialog, using that dialog's
 * own positive, neutral and negative buttons instead of the buttons in the inflated layout.
 * initDialog applies the activity themes, builds and shows the dialog, then looks up and styles
 * the three buttons. setButtonText, setButtonClickListener and hideContentViews route button
 * indices 11, 12 and 13 to those native buttons as well as to the inherited views. The button
 * fields stay null until initDialog has found an activity.
 */
package com.vivo.upgradelibrary.moduleui.dialogs;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

public final class NativeAlertDialog extends PhoneDialogStyle {
    private final String tag = "NativeAlertDialog";
    /**
     * Filled in initDialog after show(); they are null before that or when no activity was
     * available.
     */
    private Button nativePositiveButton, neutralButton, nativeNegativeButton;

    @Override
    public final void initDialog() {
        // This calls the PhoneDialogStyle version, which already adds the overlay. The method
        // never calls super.initDialog: it builds its own dialog instead.
        super.updateButtonListeners();
        halveParentPanelMargins();
        sDialogActive = DialogUtils.isSystemNightSupported();
        VivoUpgradeActivityDialog dialogActivity = VivoUpgradeActivityDialog.getActivity();
        // Without an activity nothing is built and the button fields keep their previous values.
        if (dialogActivity == null) {
            UpgradeLog.error(tag, "activityDialog is null!");
            return;
        }
        contentView = createContentView(dialogActivity);
        dialog = new CompatDialog(VivoUpgradeActivityDialog.getActivity());
        dialog.setView(contentView);// contentView for dialog
        // These labels are replaced later by setButtonText for indices 11 to 13.
        dialog.setPositiveButton("1")
                .setNegativeButton("2")
                .setMiddleButton("3");
        dialog.buildDialog();
        dialog.show();
        DialogUtils.setCustomPanelBackground(sDialogActive, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new KeyListener());
        // The buttons are fetched only after buildDialog and show; styleButton skips any that come
        // back null.
        nativePositiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        nativeNegativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        styleButton(nativePositiveButton);
        styleButton(neutralButton);
        styleButton(nativeNegativeButton);
        contentView.findViewById(R.id.ly_btn).setVisibility(View.GONE);//使用对话框自身的按钮,隐藏内容视图中的按钮布局
        // initViews and applyNightMode run last, once contentView is set on the dialog and the
        // dialog exists.
        initViews();
        applyNightMode(contentView);
    }

    @Override
    public final void onDestroy(boolean globalEnabled) {
        UpgradeLog.info(tag, "onDestroy");
        // Only the positive button is handed to clickOnDestroy.
        clickOnDestroy(nativePositiveButton, globalEnabled);
    }

    private static void styleButton(final Button button) {
        if (button != null) {
            // The button height is 54 dp converted with the bridge context. It is applied below
            // only when an activity exists.
            int dp = DialogUtils.dpToPx(ModuleBridgeManager.getInstance().getContext(), 54.0F);
            ViewParent parent = button.getParent();
            // The background colour is set on the button and, when that is a ViewGroup, on its
            // grandparent. Day, auto-reverse and unsupported modes use the day colour, NIGHT_MODE
            // uses the night colour, and CUSTOM_NIGHT_MODE uses the day_night colour.
            switch (UpgradeModleBuilder.getNightMode()) {
                case DAY_MODE:
                case SYSTEM_AUTO_REVERSE_NIGHT_MODE:
                case NOT_SUPPORT_NIGHT_MODE:
                    if (parent != null && parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
                        ViewGroup group = (ViewGroup) parent.getParent();
                        group.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day);
                    }
                    button.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day);
                    break;
                case NIGHT_MODE:
                    if (parent != null && parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
                        ViewGroup group = (ViewGroup) parent.getParent();
                        group.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_night);
                    }
                    button.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_night);
                    break;
                case CUSTOM_NIGHT_MODE:
                    if (parent != null && parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
                        ViewGroup group = (ViewGroup) parent.getParent();
                        group.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day_night);
                    }
                    button.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day_night);
                    break;
                default:
                    break;
            }
            VivoUpgradeActivityDialog dialogActivity = VivoUpgradeActivityDialog.getActivity();
            if (dialogActivity != null) {
                button.setTextColor(getThemeColor());
                button.setTypeface(Typeface.DEFAULT_BOLD);
                button.setHeight(dp);
            }
        }
    }

    @Override
    public final void setButtonText(Integer index, String text) {
        // Indices 11, 12 and 13 select positive, neutral and negative; other indices are ignored.
        // Setting text also makes the button visible. The switch unboxes the Integer, so it must
        // not be null.
        switch (index) {
            case 11:
                setTextSafe(nativePositiveButton, text);
                setVisibleOrGone(nativePositiveButton, View.VISIBLE);
                break;
            case 12:
                setTextSafe(neutralButton, text);
                setVisibleOrGone(neutralButton, View.VISIBLE);
                break;
            case 13:
                setTextSafe(nativeNegativeButton, text);
                setVisibleOrGone(nativeNegativeButton, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void setButtonClickListener(Integer index, View.OnClickListener listener) {
        // The inherited handling runs first, then the same listener goes to the matching native
        // button.
        super.setButtonClickListener(index, listener);
        switch (index) {
            case 11:
                setOnClickListenerSafe(nativePositiveButton, listener);
                break;
            case 12:
                setOnClickListenerSafe(neutralButton, listener);
                break;
            case 13:
                setOnClickListenerSafe(nativeNegativeButton, listener);
                break;
            default:
                break;
        }
    }

    @Override
    public final void updateButtonListeners() {
        super.updateButtonListeners();
        halveParentPanelMargins();
    }

    @Override
    public final void hideContentViews() {
        super.hideContentViews();
        // The native buttons sit outside contentView, so they are hidden separately.
        setVisibleOrGone(nativePositiveButton, View.GONE);
        setVisibleOrGone(nativeNegativeButton, View.GONE);
        setVisibleOrGone(neutralButton, View.GONE);
    }
}

/*
 * Shows the user's account row in settings and lets the user rename it in a dialog capped at ten
 * characters. onBindViewHolder binds the row's views and wires the edit button to onClick. It also
 * loads any name stored in shared preferences through setAccountName, which filters the name and
 * shows it. onClick builds the rename dialog, pre-fills it from accountName and only then
 * registers this object as the field's TextWatcher. After that, afterTextChanged and onTextChanged
 * enforce the limit and control the save button. These callbacks share the dialog views,
 * previousText and limitReached, and the dialog views are re-created on every open.
 */
package com.vivo.walkietalkie.biz_setting.ui;

import app.util2.ReflectUtils;

import com.vivo.walkietalkie.biz_common.R;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.torviria.core.utils.SystemColors;
import com.torviria.widget.button.VButton;
import com.torviria.widget.edittext.VEditText;
import com.vivo.walkietalkie.biz_common.ui.CircleView;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager.Rom14Type;
import com.vivo.walkietalkie.biz_common.utils.SensitiveWordFilter;
import com.vivo.walkietalkie.biz_setting.fragment.AccountHolder;

import app.sps.DisplayUtils;

import app.ui.text.SystemPropertyUtils;

import app.settings.ui.InputFocusListener;
import app.settings.ui.AccountDialogClickListener;

import app.dialog.VDialog;
import app.dialog.DialogBuilder;
import app.dialog.AlertDialogBuilder;
import app.dialog.CompatDialogBuilder;
import app.dialog.DeviceConfig;
import app.dialog.DialogController;

public class VivoAccountPreference extends PreferenceCategory implements View.OnClickListener, TextWatcher {

    public VEditText inputEdit;
    public Dialog customEditDialog;
    public InputMethodManager inputMethodManager;
    public View dialogView;
    public TextView limitText;
    public TextView titleView;
    /**
     * Non-null only while an over-limit name is being shortened. onClick seeds it with a
     * pre-filled name longer than ten characters, and afterTextChanged replaces it with each
     * shorter text still over ten. It is cleared once the text fits.
     */
    public String previousText; // 记录上一次合法的输入文本
    public View saveButton;
    /**
     * Set only in onClick from the pre-filled name. It decides whether the dialog opens with save
     * disabled and the limit hint shown.
     */
    public boolean limitReached = false; // 是否达到字数限制
    /**
     * The filtered name last passed to setAccountName; onClick pre-fills the dialog from it.
     */
    public String accountName;
    // 控制是否已设置过字体
    public boolean fontAdjusted = false;


    @SuppressLint("RestrictedApi")
    public VivoAccountPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // All three constructors use the same row layout, whose ids onBindViewHolder looks up.
        setLayoutResource(R.layout.setting_user);
    }

    @SuppressLint("RestrictedApi")
    public VivoAccountPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setLayoutResource(R.layout.setting_user);
    }

    @SuppressLint("RestrictedApi")
    public VivoAccountPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setLayoutResource(R.layout.setting_user);
    }

    public CircleView iconView;

    public VButton editButton;
    public final Context context;

    public AccountHolder fragment;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.length() > 10) {
            if (previousText != null) {
                // setText below re-enters this watcher with the same text; returning here ends
                // that nested call without touching any state.
                if(previousText.equals(text)) {
                    return;
                }
                // A deletion from an over-limit name becomes the new fallback, so the user can
                // work the name down below eleven characters.
                if (text.length() < previousText.length()) {
                    previousText = text;
                } else {
                    // An edit that does not shorten the text is undone, and the cursor goes back
                    // to the end.
                    inputEdit.setText(previousText);
                    inputEdit.setSelection(previousText.length());
                }
                limitText.setVisibility(View.VISIBLE);
                return;
            } else {
                // The text is longer than ten here, so this keeps exactly eleven chars, and index
                // 9 is the tenth. For "abcdefghijkl" it keeps "abcdefghijk"; 'j' is not a high
                // surrogate, so the field becomes "abcdefghij".
                String newText = text.substring(0, Math.min(11, text.length()));
                // 避免截断代理对
                if(Character.isHighSurrogate(newText.charAt(9))) {
                    // If the tenth char is the first half of a surrogate pair, cutting after it
                    // would leave a lone half, so only nine chars are kept.
                    newText = newText.substring(0, 9);
                } else {
                    newText = newText.substring(0, 10);
                }
                // Re-enters afterTextChanged with at most ten chars, which clears previousText and
                // hides the hint.
                inputEdit.setText(newText);
                inputEdit.setSelection(newText.length());
                // Shown after setText, because the nested watcher call for the shortened text hid
                // it.
                limitText.setVisibility(View.VISIBLE);
            }
        } else {
            // Back within the limit the fallback is dropped, so later over-limit input is
            // truncated instead of reverted.
            previousText = null;
            limitText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        if (saveButton != null) {
            // Runs before afterTextChanged, so save is disabled as soon as the text passes ten.
            // The reverting or truncating setText calls run this again with the corrected text.
            saveButton.setEnabled(s != null && s.length() <= 10);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.edit_button) {
            // Blocks a second dialog from repeated taps; the dismiss listener turns the button
            // back on.
            editButton.setEnabled(false);
            dialogView = LayoutInflater.from(context).inflate(com.vivo.walkietalkie.biz_common.R.layout.custom_edit_dialog, null);
            inputEdit = dialogView.findViewById(com.vivo.walkietalkie.biz_common.R.id.etInput);
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            limitText = dialogView.findViewById(com.vivo.walkietalkie.biz_common.R.id.text_limit);
            // 字体等级大于 6 时调整输入框字体
            if (SystemPropertyUtils.getFontLevel(context) > 6) {
                SystemPropertyUtils.applyFontLevel(context, inputEdit, 6);
            }

            float font = DisplayUtils.getRomVersion(context);
            boolean configEnabled = DeviceConfig.enabled;
            DialogBuilder dialogBuilder;
            // font holds the ROM version, not a size. From 13 on, AlertDialogBuilder is used;
            // below that, the compat path with a platform AlertDialog.Builder is used.
            if (font >= 13) {
                dialogBuilder = new AlertDialogBuilder(context, -2);
            } else {
                CompatDialogBuilder compatBuilder = new CompatDialogBuilder(context, -2);
                dialogBuilder = compatBuilder;
                Context builderContext = dialogBuilder.context;
                compatBuilder.alertBuilder = null;
                compatBuilder.titleText = null;
                // 系统提供对话框主题时使用该主题
                int identifier = builderContext.getResources().getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
                // getIdentifier returns 0 when no such style exists, and then the default dialog
                // theme is used.
                if (identifier > 0) {
                    compatBuilder.alertBuilder = new AlertDialog.Builder(builderContext, identifier);
                } else {
                    compatBuilder.alertBuilder = new AlertDialog.Builder(builderContext);
                }
                // The platform dialog takes the field through the builder (the VDialog through its
                // controller below).
                compatBuilder.setCustomView(dialogView);
            }
            AccountDialogClickListener accountDialogClickListener = new AccountDialogClickListener(this, 0);
            String saveText = context.getString(R.string.save);
            // Save is the neutral button and cancel the positive one, so saveButton is later
            // looked up as BUTTON_NEUTRAL to match.
            dialogBuilder.setNeutralButton(saveText, new AccountDialogClickListener(this, 1));
            String cancelText = context.getString(R.string.cancel);
            dialogBuilder.setPositiveButton(cancelText, accountDialogClickListener);
            Dialog createdDialog = dialogBuilder.create();
            // The VDialog from ROM 13 on and the platform AlertDialog below it are set up alike;
            // only the VDialog takes the VDialog-only calls.
            if (createdDialog instanceof VDialog || createdDialog instanceof AlertDialog) {
                customEditDialog = createdDialog;
                // The keyboard opens with the dialog.
                customEditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                customEditDialog.setOnShowListener(new InputFocusListener(this));
                // However the dialog closes (buttons or back), the keyboard goes and the row can be edited again.
                customEditDialog.setOnDismissListener(dialog -> {
                    if (inputMethodManager != null && inputEdit != null) {
                        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                    }
                    editButton.setEnabled(true);
                });
                customEditDialog.setCanceledOnTouchOutside(false);
                if (createdDialog instanceof VDialog) {
                    ((VDialog) createdDialog).disableInteractive();
                    // 设置自定义内容视图
                    DialogController controller = ((VDialog) createdDialog).controller;
                    controller.customView = dialogView;
                }
                customEditDialog.setTitle(context.getString(R.string.dialog_custom_name_title));
                if (!customEditDialog.isShowing()) {
                    customEditDialog.show();
                }
                // Looked up after show(), because a platform AlertDialog has no buttons until it
                // is created and returns null before then.
                saveButton = createdDialog instanceof VDialog ? ((VDialog) createdDialog).getButton(VDialog.BUTTON_NEUTRAL)
                        : ((AlertDialog) createdDialog).getButton(AlertDialog.BUTTON_NEUTRAL);
            }

            // The name is filled in before this watcher is added, so a stored name over ten
            // characters is shown in full instead of truncated.
            if (!TextUtils.isEmpty(accountName)) {
                inputEdit.setText(accountName);
                if (accountName.length() <= 10) {
                    limitReached = false;
                    inputEdit.setSelection(accountName.length());
                } else {
                    limitReached = true;
                    inputEdit.setSelection(inputEdit.length());
                }
                if (accountName.length() > 10) {
                    // From here on, afterTextChanged reverts any growth of this name but still
                    // allows deletions.
                    previousText = accountName;
                }
            } else {
                limitReached = false;
            }
            inputEdit.addTextChangedListener(this);
            if (saveButton != null) {
                // Sets the starting state, since onTextChanged only runs on later edits.
                saveButton.setEnabled(!limitReached);
            }
            limitText.setVisibility(limitReached ? View.VISIBLE : View.GONE);
            inputEdit.setHint(context.getString(R.string.edit_input_text));
            // While the limit hint shows, TalkBack reads it with the field.
            inputEdit.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    if (limitText != null && limitText.getVisibility() == View.VISIBLE) {
                        info.setContentInvalid(true);
                        info.setError(limitText.getText());
                    }
                }
            });
        }
    }

    /**
     * Stores the filtered name rather than the raw one, so the row and the dialog pre-fill both
     * show filtered text.
     */
    public final void setAccountName(String name) {
        String filterName = SensitiveWordFilter.INSTANCE.filterTextWithTimeout(name);
        accountName = filterName;
        // Before the view is bound, only the value is kept, and the view is updated once onBindViewHolder runs.
        if (titleView != null) {
            titleView.setText(filterName);
            iconView.setText(filterName);
        }
        // 字体等级不小于 6 时只调整一次标题字体，否则重置标记
        float fontLevel = SystemPropertyUtils.getFontLevel(context);
        if (fontLevel >= 6) {
            if (!fontAdjusted) {
                fontAdjusted = true;
                SystemPropertyUtils.applyFontLevel(context, titleView, 5);
            }
        } else {
            // Clearing the flag lets a later call at level 6 or above adjust the title again.
            fontAdjusted = false;
        }
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        ((RelativeLayout) view.findViewById(R.id.icon_group)).setBackgroundResource(R.drawable.account_setting_corner);
        view.setBackgroundColor(context.getColor(R.color.account_bg_color));
        ReflectUtils.setViewNightMode(0, view);

        // titleView and iconView are assigned before setAccountName below, which only updates the
        // views once titleView is set.
        titleView = (TextView) view.findViewById(R.id.title);
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(titleView, Rom13FontWeightManager.Rom14Type.SANS_SERIF_BOLD);
        iconView = (CircleView) view.findViewById(R.id.iRoaming_icon);
        iconView.setType(0);
        iconView.setOwnerType(true);
        iconView.updateText(context.getString(R.string.myself), true);
        int color = context.getColor(R.color.wt_primary_3);
        iconView.setTextColor(color);
        iconView.setBorderColor(color);
        iconView.setBackgroundColor(color);

        editButton = (VButton) view.findViewById(R.id.edit_button);
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(editButton.getButtonTextView(), Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM);
        // onClick handles this button by matching R.id.edit_button.
        editButton.setOnClickListener(this);
        editButton.setContentDescription(context.getString(R.string.talkback_button_custom_edit));
        com.torviria.core.utils.RoundRects.clipRound(view, SystemColors.radiusFor(getContext(), 100));
        // Reads the name from the private preferences file. When the key is missing, the row keeps
        // what was bound above and accountName is left unchanged.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("walkie_talkie_user_setting", Context.MODE_PRIVATE);
        String storedName = sharedPreferences.getString("account_name", null);
        if (storedName != null) {
            setAccountName(storedName);
        }
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
        }
    }
}

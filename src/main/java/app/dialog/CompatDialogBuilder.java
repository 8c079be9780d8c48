/*
 * Builds dialogs on the platform AlertDialog.Builder kept in alertBuilder. Each setter records a
 * bit in the inherited flags and forwards to that builder, keeping the builder it returns.
 * create() builds the dialog, then reads flags to decide the scroll view's padding, fills in a dim
 * amount, attaches the show listener, and hands the dialog to the content adapter and
 * ConfigMonitor. onShown later colours the buttons from the ROM version and the isDestructive and
 * isConfirmStyle fields, and sets the list choice mode from the list bits, restoring checkedItems.
 * Title and icon share titleView and titleText, so they may be set in either order.
 */
package app.dialog;

import com.torviria.widget.dialog.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.sps.DisplayUtils;
import com.torviria.core.utils.NightModeUtils;

import com.torviria.core.utils.GlobalThemePackage;
import com.torviria.core.utils.SystemColors;
import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.attr.ParserUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * ROM < 13.0 的兼容实现：继承 DialogBuilder，内部持有真实的 {@link AlertDialog.Builder}。
 * ROM >= 13.0 的路径走 {@link AlertDialogBuilder}，不使用本类。
 */
public final class CompatDialogBuilder extends DialogBuilder {

    /**
     * Each setter replaces this field with the builder the platform call returns, so later calls
     * keep chaining on it. VDialogBuilder overwrites it right after construction, so the builder
     * made in the constructor is not the one that path ends up using.
     */
    public AlertDialog.Builder alertBuilder;
    /**
     * Null until setIcon inflates the title layout. Once it is set, setTitleText writes into its
     * alertTitle view instead of calling the platform setTitle, so title and icon end up in one
     * custom title.
     */
    public View titleView;
    /**
     * Remembered by setTitleText so that a title given before setIcon can be copied into the newly
     * inflated title view.
     */
    public CharSequence titleText;

    /**
     * Chosen from the theme id by VDialogBuilder and read only in onShown. When both this and
     * isConfirmStyle are true, the destructive colours win.
     */
    public boolean isDestructive;
    public boolean isConfirmStyle;
    public boolean[] checkedItems;
    /**
     * onShown installs a ListItemClickListener on the list only when this is non-null.
     */
    public DialogInterface.OnMultiChoiceClickListener itemClickListener;

    public CompatDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        // The platform builder every setter goes through (its callers inline the same lines): the
        // system's dialog theme when it has one, else the default AlertDialog theme.
        int identifier = this.context.getResources().getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
        // getIdentifier returns 0 when no such style exists, so the check falls back to the
        // one-argument builder.
        alertBuilder = identifier > 0 ? new AlertDialog.Builder(this.context, identifier) : new AlertDialog.Builder(this.context);
    }

    @Override
    public DialogBuilder build() {
        // With cancelable false, the back key and outside touches do not cancel the dialog; it has
        // to be closed by a button or a dismiss call.
        alertBuilder = alertBuilder.setCancelable(false);
        return this;
    }

    /**
     * 创建对话框：
     *  1. super.applyWindowLayout；
     *  2. scrollView 非空且 flags % 0x80000 ≤ 32768 时，按 loading flag 从 {@code obtainStyledAttributes(., VDialog, ., Vigour_VDialog_Alert)} 读 top/bottom padding 写 setViewPadding；
     *  3. dimAmount 为 0 → setDimAmount 按 dark mode 0.6/0.3；
     *  4. setOnShowListener；
     *  5. contentAdapter.dialogRef = WeakReference；
     *  6. ConfigMonitor.onDialogCreate。
     */
    @Override
    public Dialog create() {
        Dialog alertDialog = alertBuilder.create();
        super.applyWindowLayout(alertDialog);

        // flags % 0x80000 keeps only the bits below 0x80000, so the button bits (1<<20 and up) and
        // the custom-view bit 0x80000 don't count. The padding is applied when what remains is at
        // most 0x8000. For example, title plus loading gives 0x2001 and qualifies, while a
        // multi-choice list (0x20000) or a single-choice list (0x40000) pushes the value over and
        // skips the padding.
        if (scrollView != null && flags % (0x80000) <= 0x8000) {
            final Context context = this.context;
            TypedArray attr = context.obtainStyledAttributes(null, R.styleable.VDialog, 0,
                    R.style.Vigour_VDialog_Alert);
            int topSpacePadding, bottomSpacePadding;
            // 0x2000：loading 对话框
            if ((flags & 0x2000) == 0x2000) {
                // getResourceId yields a dimen resource id, not a pixel size; the second argument
                // is the dimen used when the theme leaves the attribute unset.
                topSpacePadding = attr.getResourceId(R.styleable.VDialog_dialogLoadingTopPaddingNoTitle,
                        R.dimen.torviria_dialog_loading_padding_top_no_title);
                bottomSpacePadding = attr.getResourceId(R.styleable.VDialog_dialogLoadingBottomPaddingNoButton,
                        R.dimen.torviria_dialog_loading_content_padding_bottom_no_button);
            } else {
                topSpacePadding = attr.getResourceId(R.styleable.VDialog_dialogContentTopPaddingNoTitle,
                        R.dimen.torviria_dialog_center_content_padding_top_no_title);
                bottomSpacePadding = attr.getResourceId(R.styleable.VDialog_dialogContentBottomPaddingNoButton,
                        R.dimen.torviria_dialog_center_content_padding_bottom_no_button);
            }
            attr.recycle();
            // flags % 16 > 0 when any of the four lowest bits is set, which covers the title bit
            // (1) and the icon bit (2); in that case the no-dp dimen replaces the top padding. A
            // dialog with only a message (0x10) keeps the no-title top padding.
            ParserUtil.setViewPadding(scrollView, R.dimen.torviria_dialog_no_dp,
                    flags % (16) > 0
                            ? R.dimen.torviria_dialog_no_dp
                            : topSpacePadding,
                    R.dimen.torviria_dialog_no_dp, bottomSpacePadding);
        }

        // Only a window whose theme left the dim amount at 0 gets one here: 0.6 in night mode and
        // 0.3 otherwise. A non-zero dim from the theme is left unchanged.
        if (alertDialog.getWindow().getAttributes().dimAmount == 0.0f) {
            Window window = alertDialog.getWindow();
            boolean dialogRadiusEnable = SystemColors.systemColorsOn;
            window.setDimAmount(NightModeUtils.isNightMode(context) ? 0.6f : 0.3f);
        }

        // Each dialog from create() gets the same inherited showListener, so calling create()
        // twice gives two dialogs that share it.
        alertDialog.setOnShowListener(showListener);
        // The adapter holds the dialog only weakly, so the reference does not keep the dialog from
        // being garbage-collected. A later create() replaces it with the new dialog.
        if (contentAdapter != null)
            contentAdapter.dialogRef = new WeakReference<>(alertDialog);

        // ConfigMonitor is given the dialog last, after its window, padding and listeners are set.
        com.torviria.resmap.ConfigMonitor.get().onDialogCreate(alertDialog);
        return alertDialog;
    }

    @Override
    public DialogBuilder setIcon(Drawable d) {
        // Bit 2 marks an icon. With the title bit, it is one of the low four bits that create()
        // tests for the top padding.
        flags |= (1 << 1);
        // The title layout is inflated only on the first call; later calls reuse it and just swap
        // the drawable.
        if (titleView == null) {
            final Context context = this.context;
            TypedArray attr = context.obtainStyledAttributes(null, R.styleable.VDialog, 0,
                        R.style.Vigour_VDialog_Alert);
            int titleLayoutId = attr.getResourceId(R.styleable.VDialog_frameworkDialogTitleLayout,
                        R.layout.torviria_dialog_title_view_rom12_0);
            attr.recycle();

            titleView = LayoutInflater.from(context).inflate(titleLayoutId, null);
            if (titleText != null) {
                // Copies a title set before the icon into the new view. setTitleText also
                // registers the view as the custom title.
                setTitleText(titleText);
            }
        }
        ((ImageView) titleView.findViewById(android.R.id.icon)).setImageDrawable(d);
        // The layout must carry android.R.id.icon; if it doesn't, findViewById returns null and
        // the call above throws NullPointerException.
        titleView.findViewById(android.R.id.icon).setVisibility(View.VISIBLE);
        // Set here again even though setTitleText may already have done it, so that an icon with
        // no title still gets the custom title view.
        alertBuilder = alertBuilder.setCustomTitle(titleView);
        return this;
    }

    @Override
    public DialogBuilder setTitle(CharSequence charSequence) {
        setTitleText(charSequence);
        return this;
    }

    @Override
    public DialogBuilder setMultiChoiceItems(CharSequence[] titles, boolean[] checkedItems,
                                             DialogInterface.OnMultiChoiceClickListener itemClickListener) {
        // 0x80000000L >>> 14 is 0x20000, the same bit that onShown tests with the int form
        // 0x80000000 >>> 14.
        flags |= (0x80000000L >>> 14);
        // The array is stored as given. A null array leaves every item unchecked in onShown.
        this.checkedItems = checkedItems;
        this.itemClickListener = itemClickListener;
        final ContextWrapper context = this.context;
        TypedArray attr = context.obtainStyledAttributes(null, R.styleable.VDialog, 0,
                R.style.Vigour_VDialog_Alert);
        int dialogItemLayoutRes = attr.getResourceId(R.styleable.VDialog_vigourContentLayout,
                R.layout.torviria_dialog_list_item_multichoice_rom13_0);
        attr.recycle();
        // Arrays.asList throws on a null titles array, so titles must be non-null. Because the
        // items are copied into an ArrayList, later edits to the array don't reach the list.
        CheckedItemAdapter adapter = new CheckedItemAdapter(this, context,
                dialogItemLayoutRes, new ArrayList<CharSequence>(Arrays.asList(titles)));
        // The platform builder gets no click listener; item clicks are wired up in onShown, and
        // only when itemClickListener is set.
        alertBuilder = alertBuilder.setAdapter(adapter, null);
        return this;
    }

    @Override
    public DialogBuilder setPositiveButtonRes(int textId, DialogInterface.OnClickListener listener) {
        // The button bits 1<<20, 1<<21 and 1<<22 sit above 0x80000, so the padding test in
        // create() ignores them.
        flags |= (1 << 20);
        alertBuilder = alertBuilder.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public DialogBuilder setPositiveButton(CharSequence textId, DialogInterface.OnClickListener listener) {
        flags |= (1 << 20);
        alertBuilder = alertBuilder.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public DialogBuilder setNegativeButtonRes(int textId, DialogInterface.OnClickListener listener) {
        flags |= (1 << 21);
        alertBuilder = alertBuilder.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public DialogBuilder setNegativeButton(String textId, DialogInterface.OnClickListener listener) {
        flags |= (1 << 21);
        alertBuilder = alertBuilder.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public DialogBuilder setNeutralButtonRes(int textId, DialogInterface.OnClickListener listener) {
        flags |= (1 << 22);
        alertBuilder = alertBuilder.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public DialogBuilder setNeutralButton(CharSequence textId, DialogInterface.OnClickListener listener) {
        flags |= (1 << 22);
        alertBuilder = alertBuilder.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public DialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                              DialogInterface.OnClickListener listener) {
        // 0x40000 marks a single-choice list. onShown checks the multi-choice bit first, so when
        // both bits are set the list is made multiple.
        flags |= 0x40000;
        final Context context = this.context;
        TypedArray attr = context.obtainStyledAttributes(null, R.styleable.VDialog, 0,
                R.style.Vigour_VDialog_Alert);
        int dialogitemlayout = attr.getResourceId(R.styleable.VDialog_singleChoiceItemLayout,
                R.layout.torviria_dialog_list_item_singlechoice_rom13_0);
        attr.recycle();
        // The item layout must contain android.R.id.text1, where ArrayAdapter puts each item's
        // text. items must be non-null for Arrays.asList.
        android.widget.ArrayAdapter<CharSequence> adapter = new android.widget.ArrayAdapter<CharSequence>(context,
                dialogitemlayout,
                android.R.id.text1, new ArrayList<CharSequence>(Arrays.asList(items)));
        flags |= 0x40000;
        // checkedItem goes to the platform builder as the row selected at first.
        alertBuilder = alertBuilder.setSingleChoiceItems(adapter, checkedItem, listener);
        return this;
    }

    @Override
    public DialogBuilder setTitleRes(int titleRes) {
        // setTitleText sets the same bit again, so both entry points mark the title.
        flags |= (1 << 0);
        setTitleText(context.getText(titleRes));
        return this;
    }

    @Override
    public DialogBuilder setMessage(CharSequence textId) {
        // Bit 0x10 lies outside the low four bits, so a message alone doesn't zero the top padding
        // in create().
        flags |= (1 << 4);
        alertBuilder = alertBuilder.setMessage(textId);
        return this;
    }

    @Override
    public DialogBuilder setCustomView(View view) {
        // 0x80000000 >>> 12 is 0x80000, which the % 0x80000 in create() strips, so a custom view
        // by itself doesn't block the padding step.
        flags |= (0x80000000 >>> 12);
        // A view other than scrollView is wrapped in a full-width vertical LinearLayout whose
        // bottom padding is the button-panel stub dimen. scrollView itself goes in unwrapped, and
        // create() pads it directly.
        if (scrollView != view) {
            LinearLayout dialogView = new LinearLayout(context);
            dialogView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dialogView.setOrientation(LinearLayout.VERTICAL);
            ParserUtil.setViewPadding(dialogView,
                    R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_no_dp,
                    R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_button_panel_top_stub);
            dialogView.addView(view);
            alertBuilder = alertBuilder.setView(dialogView);
        } else {
            alertBuilder = alertBuilder.setView(view);
        }
        return this;
    }

    @Override
    public DialogBuilder setMessageText(String message) {
        return (CompatDialogBuilder) super.setMessageText(message);
    }

    /**
     * 对话框显示时调整按钮颜色与列表选择模式：
     *  - ROM >= 13.0：普通样式只处理主按钮；destructive / confirm 样式设置主按钮 del / ok 文字色与背景，次按钮 cancel 色；
     *  - ROM < 13.0：主按钮 destructive 用 del 色，否则用默认色；次按钮在 textColor 非 0 时用该颜色资源，否则用默认色；
     *  - 多选列表设置 CHOICE_MODE_MULTIPLE 并恢复勾选状态；单选列表设置 CHOICE_MODE_SINGLE。
     */
    @Override
    public final void onShown(Dialog dialog) {
        // All steps share one catch of Throwable. A missing button or list view stops the styling
        // at that point, and the error is only logged.
        try {
            if (dialog instanceof AlertDialog) {
                // textColor stays 0 unless the pad layout is active and the theme package resolves
                // the colour name. Only the ROM < 13 branch reads it.
                int textColor = 0;
                if (DeviceConfig.isPadLayout(context)) {
                    textColor = GlobalThemePackage.resourceId(context, "dialog_btn_text_normal_light", "color", "vivo");
                }
                if (DisplayUtils.getRomVersion(getContext()) >= 13.0f) {
                    boolean dialogRadiusEnable = SystemColors.systemColorsOn;
                    // isDestructive is tested first, so when both flags are set the positive
                    // button gets the delete colour and background.
                    if (isConfirmStyle || isDestructive) {
                        if (isDestructive) {
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(R.color.vigour_alert_dialog_btn_del));
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setBackground(getContext().getResources().getDrawable(R.drawable.vigour_alert_dialog_btn_background_del));
                        } else {
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(R.color.vigour_alert_dialog_btn_ok));
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setBackground(getContext().getResources().getDrawable(R.drawable.vigour_alert_dialog_btn_background_ok));
                        }
                        com.torviria.core.utils.FontWeights.setEmphasis(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColor(R.color.vigour_alert_dialog_btn_cancel));
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(getContext().getResources().getColor(R.color.vigour_alert_dialog_btn_cancel));
                    } else {
                        // Plain style changes only the positive button's font weight; the text
                        // colours stay as the theme gives them.
                        com.torviria.core.utils.FontWeights.setBody(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
                    }
                } else {
                    // The theme's primary colour is the fallback for every button that gets no
                    // special colour below.
                    int defaultColor = SystemColors.themePrimary(context);
                    if (isDestructive) {
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(R.color.vigour_alert_dialog_btn_del));
                    } else {
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(defaultColor);
                    }
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(textColor != 0 ? context.getResources().getColor(textColor) : defaultColor);
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(textColor != 0 ? context.getResources().getColor(textColor) : defaultColor);
                }
                // Tests bit 0x20000 from setMultiChoiceItems. Because of the else-if, a dialog
                // with both list bits gets the multiple choice mode.
                if ((flags & (0x80000000 >>> 14)) == (0x80000000 >>> 14)) {
                    ListView lv = ((AlertDialog) dialog).getListView();
                    lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    // Only true entries are applied, so a row already checked by the list is never
                    // unchecked here.
                    for (int i = 0; checkedItems != null && i < checkedItems.length; i++) {
                        boolean isChecked = checkedItems[i];
                        if (isChecked) {
                            lv.setItemChecked(i, isChecked);
                        }
                    }
                    if (itemClickListener != null) {
                        lv.setOnItemClickListener(new ListItemClickListener(this, lv, dialog));
                    }
                } else if ((flags & 0x40000) == 0x40000) {
                    ListView lv = ((AlertDialog) dialog).getListView();
                    lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
            }
        } catch (Throwable th) {
            // Only the throwable's text is logged; the dialog stays shown with whatever styling
            // was applied before the failure.
            com.torviria.core.utils.WidgetLog.errorGlobal("error = " + th.toString());
        }
    }

    public final void setTitleText(CharSequence title) {
        // Setting the title bit makes flags % 16 > 0, which removes the no-title top padding in
        // create().
        flags |= (1 << 0);
        titleText = title;
        // Before setIcon runs there is no title view, so the title goes to the platform builder;
        // setIcon later copies titleText into its own view.
        if (titleView != null) {
            ((TextView) titleView.findViewById(R.id.alertTitle)).setText(titleText);
            titleView.findViewById(R.id.alertTitle).setVisibility(View.VISIBLE);
            com.torviria.core.utils.FontWeights.setDialogTitle(((TextView) titleView.findViewById(R.id.alertTitle)));
            // The same view is registered again as the custom title, which the platform shows in
            // place of a plain title.
            alertBuilder = alertBuilder.setCustomTitle(titleView);
        } else {
            alertBuilder = alertBuilder.setTitle(title);
        }
    }
}

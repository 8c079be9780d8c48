/*
 * Builds a VDialog in two phases: setters only record choices in params and flags, and create()
 * later copies them into the dialog's DialogController. create() also wires an optional list,
 * cancel behaviour, listeners, window layout and scroll view padding, then hands the dialog to
 * ConfigMonitor. The constructor picks the theme for the params context, either the given resource
 * or the current theme's alertDialogTheme attribute. Each of the two choice-list setters builds a
 * ContentAdapter, which create() places behind a RecycleListView and later points back at the
 * dialog through a weak reference. Since create() reads params only when it is called, changes
 * made after it returns only reach the next create().
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ViewFinder;

import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.widget.dialog.R;
import com.torviria.widget.dialog.RecycleListView;
import com.torviria.widget.dialog.VCustomTextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Collects settings into the DialogParams held in params, with the theme in theme, and turns
 * them into a VDialog in create(). Each setter also ORs a bit into flags, and create() reads those
 * bits to choose the scroll view padding.
 */
public final class AlertDialogBuilder extends DialogBuilder {
    public DialogParams params;
    public int theme;

    /**
     * A theme of zero or below first goes through DialogBuilder.resolveStyle, and the value left
     * in the parameter is what is stored and later passed to VDialog.
     */
    public AlertDialogBuilder(Context context1, int theme) {
        super(context1, theme);
        params = null;
        if (theme <= 0) {
            theme = DialogBuilder.resolveStyle(theme);
        }

        var context = this.context;
        var themes = VDialog.DEFAULT_TYPE;

        // Resource ids keep their package in the top byte, so a top byte of 0 is treated as no
        // theme; e.g. 0x7f0f0012 >>> 24 & 0xff is 0x7f, so that value is used as given.
        int themeId = theme >>> 24 & 0xff;

        if (themeId < 1) {
            TypedValue outValue = new TypedValue();
            // With resolveRefs true the reference is followed to the style id itself; if the
            // attribute is missing, outValue keeps its resourceId of 0.
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
            themeId = outValue.resourceId;
        } else {
            themeId = theme;
        }

        var themedContext = new ContextThemeWrapper(context, themeId);
        // Title and button resource ids given later are turned into text through this context.
        DialogParams params = new DialogParams(themedContext);
        this.theme = theme;
        this.params = params;
    }

    /**
     * Forces cancelable to false, so neither the back key nor an outside touch cancels the dialog
     * from create(); this overrides any earlier applyCancelable(true).
     */
    @Override
    public final DialogBuilder build() {
        applyCancelable(false);
        return this;
    }

    @Override
    public final void onShown(Dialog dialog) {
    }

    @Override
    public final DialogBuilder setIcon(Drawable drawable) {
        // Bit 0x2 is one of the low four bits that create() tests, so an icon alone counts as a
        // header and drops the no-title top padding.
        this.flags |= 2;
        var params = this.params;
        params.icon = drawable;
        this.params = params;
        return this;
    }

    @Override
    public final DialogBuilder setCustomView(View view) {
        applyCustomView(view);
        return this;
    }

    @Override
    public final DialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] selectedStates, DialogInterface.OnMultiChoiceClickListener listener) {
        // Bit 0x20000 lies below 0x80000, so it survives create()'s flags % 524288 and pushes the
        // result past 32768, which skips the scroll view padding.
        this.flags |= 131072;
        ArrayList itemList = new ArrayList();

        // selectedStates needs at least items.length entries and no item may be null, or the loop
        // throws; each row keeps a String copy of its text.
        for (int i = 0; i < items.length; ++i) {
            ListItemData data = new ListItemData();
            data.text = items[i].toString();
            data.selected = selectedStates[i];
            itemList.add(data);
        }
        var context = this.context;
        var adapter = new ContentAdapter();
        adapter.selectedPosition = -1;
        adapter.bottomPadding = 0;
        adapter.minHeightSingle = 0;
        adapter.minHeightMulti = 0;
        adapter.dialogRef = null;
        boolean isPad = DeviceConfig.cachedPadFlag;
        // Values come from the Vigour_VDialog_Alert style alone, with no AttributeSet or default
        // attribute, and each lookup falls back to the given dimen id; the adapter keeps resource
        // ids, not pixel sizes.
        var typedArray = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        adapter.minHeightSingle = typedArray.getResourceId(R.styleable.VDialog_dialogListItemSingleMinHeight, R.dimen.torviria_dialog_list_item_singleline_min_height);
        typedArray.getResourceId(R.styleable.VDialog_dialogListItemSingleIconMinHeight, R.dimen.torviria_dialog_list_item_singleline_min_height);
        adapter.minHeightMulti = typedArray.getResourceId(R.styleable.VDialog_dialogListItemMultiMinHeight, R.dimen.torviria_dialog_list_item_multiline_min_height);
        // recycle hands the array back to the system, so it must follow the last read.
        typedArray.recycle();
        // The context is held weakly, and checkedStates is the caller's own selectedStates array,
        // not a copy.
        adapter.contextRef = new WeakReference<>(context);
        adapter.inflater = LayoutInflater.from(context);
        adapter.items = itemList;
        adapter.checkedStates = selectedStates;
        adapter.preference = listener;
        adapter.bottomPadding = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_dialog_multi_type_main_item_padding_bottom);
        // Kept so create() can give the adapter a weak reference to the dialog; a later list
        // setter replaces it.
        this.contentAdapter = adapter;
        var paramsHolder = this.params;
        paramsHolder.adapter = adapter;
        this.params = paramsHolder;
        return this;
    }

    @Override
    public final DialogBuilder setTitle(CharSequence title) {
        applyTitleText(title);
        return this;
    }

    @Override
    public final DialogBuilder setMessage(CharSequence message) {
        applyMessage(message);
        return this;
    }

    @Override
    public final DialogBuilder setTitleRes(int titleId) {
        applyTitleId(titleId);
        return this;
    }

    @Override
    public final DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        applyPositiveButton(text, listener);
        return this;
    }

    @Override
    public final DialogBuilder setPositiveButtonRes(int textId, DialogInterface.OnClickListener listener) {
        applyPositiveButton(textId, listener);
        return this;
    }

    @Override
    public final DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        applyNegativeButton(text, listener);
        return this;
    }

    @Override
    public final DialogBuilder setNegativeButtonRes(int textId, DialogInterface.OnClickListener listener) {
        applyNegativeButton(textId, listener);
        return this;
    }

    @Override
    public final DialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Bit 0x400000 is above 0x100000, so a neutral button alone makes flags exceed 1048576 and
        // create() drops the no-button bottom padding.
        this.flags |= 4194304;
        var params = this.params;
        DialogParams dialogParams = params;
        dialogParams.neutralText = text;
        dialogParams.neutralListener = listener;
        this.params = params;
        return this;
    }

    @Override
    public final DialogBuilder setNeutralButtonRes(int textId, DialogInterface.OnClickListener listener) {
        this.flags |= 4194304;
        var params = this.params;
        DialogParams dialogParams = params;
        // getText throws Resources.NotFoundException for an unknown id.
        dialogParams.neutralText = dialogParams.context.getText(textId);
        dialogParams.neutralListener = listener;
        this.params = params;
        return this;
    }

    @Override
    public final DialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        // Bit 0x40000, like the multi-choice bit, keeps create() from padding the scroll view.
        this.flags |= 262144;

        var items2 = new ArrayList();
        for (int i = 0; i < items.length; i++) {
            var data = new ListItemData();
            data.text = items[i].toString();
            // One row starts selected when checkedItem is in range; -1 or any other out-of-range
            // index leaves none selected.
            data.selected = (i == checkedItem);
            items2.add(data);
        }
        var context = this.context;
        var adapter = new ContentAdapter();
        adapter.selectedPosition = -1;
        adapter.bottomPadding = 0;
        adapter.minHeightSingle = 0;
        adapter.minHeightMulti = 0;
        adapter.dialogRef = null;
        boolean isPad = DeviceConfig.cachedPadFlag;
        var typedArray = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        adapter.minHeightSingle = typedArray.getResourceId(R.styleable.VDialog_dialogListItemSingleMinHeight, R.dimen.torviria_dialog_list_item_singleline_min_height);
        typedArray.getResourceId(R.styleable.VDialog_dialogListItemSingleIconMinHeight, R.dimen.torviria_dialog_list_item_singleline_min_height);
        adapter.minHeightMulti = typedArray.getResourceId(R.styleable.VDialog_dialogListItemMultiMinHeight, R.dimen.torviria_dialog_list_item_multiline_min_height);
        typedArray.recycle();
        adapter.contextRef = new WeakReference<>(context);
        adapter.inflater = LayoutInflater.from(context);
        adapter.items = items2;
        // Single choice reports clicks through adapter.listener, while multi choice stores its
        // listener in adapter.preference.
        adapter.listener = listener;
        adapter.bottomPadding = ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_dialog_multi_type_main_item_padding_bottom);
        this.contentAdapter = adapter;
        var params = this.params;
        DialogParams dialogParams = params;
        // singleChoice makes create() switch the list to CHOICE_MODE_SINGLE.
        dialogParams.singleChoice = true;
        dialogParams.adapter = adapter;
        this.params = params;
        return this;
    }

    @Override
    public final DialogBuilder setMessageText(String description) {
        // The cast needs super.setMessageText to return this builder; any other DialogBuilder
        // throws ClassCastException.
        return (AlertDialogBuilder) super.setMessageText(description);
    }

    /**
     * Same call as setMessageText, typed as AlertDialogBuilder for chaining.
     */
    public final AlertDialogBuilder withDescription(String description) {
        return (AlertDialogBuilder) super.setMessageText(description);
    }

    /**
     * Read only in create(), where true also turns on cancel on outside touch.
     */
    public final void applyCancelable(boolean cancelable) {
        var params = this.params;
        params.cancelable = cancelable;
        this.params = params;
    }

    public final void addDescriptionMessage(String description) {
        // Bit 0x20 pairs with the 0x80000 that applyCustomView sets below; e.g. with a title,
        // 0x80021 % 524288 is 33, at most 32768, so create() pads the scroll view.
        flags |= 0x20;
        var scrollView = this.scrollView;
        // The lines below use contentLayout and scrollView, so initContentView must leave both set
        // when no scroll view exists yet.
        if (scrollView == null) {
            initContentView();
        }
        var context = this.context;
        int layout;
        boolean isPad = DeviceConfig.cachedPadFlag;
        TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        layout = typedArray.getResourceId(R.styleable.VDialog_vigourDescriptionMessageLayout, R.layout.torviria_dialog_vigour_description_message);
        typedArray.recycle();
        View customView = View.inflate(context, layout, null);
        // The inflated layout must hold a VCustomTextView with id content_description, or this
        // cast or the calls after it fail.
        var message = (VCustomTextView) customView.findViewById(R.id.content_description);
        this.contentView = message;
        message.setText(description);
        this.contentView.setOnTextViewChangeListener(this.messageChangeListener);
        // Each call appends another description view to contentLayout, and contentView then refers
        // to the newest one.
        this.contentLayout.addView(customView);
        // The scroll view, not the description view, becomes the custom view that create() hands
        // to the controller.
        applyCustomView(this.scrollView);
    }

    public final void applyMessage(CharSequence message) {
        flags |= 0x10;
        var params = this.params;
        params.message = message;
        this.params = params;
    }

    public final void applyTitleText(CharSequence title) {
        flags |= 0x1;
        var params = this.params;
        params.title = title;
        this.params = params;
    }

    public final void applyTitleId(int titleId) {
        flags |= 0x1;
        var params = this.params;
        DialogParams dialogParams = params;
        dialogParams.title = dialogParams.context.getText(titleId);
        this.params = params;
    }

    public final void applyPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // Bit 0x100000 alone gives flags equal to 1048576, which is not above create()'s bottom
        // padding threshold; any other set bit alongside it tips the value over.
        flags |= 0x100000;
        var params = this.params;
        DialogParams dialogParams = params;
        dialogParams.positiveText = dialogParams.context.getText(textId);
        dialogParams.positiveListener = listener;
        this.params = params;
    }

    public final void applyPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        flags |= 0x100000;
        var params = this.params;
        DialogParams dialogParams = params;
        dialogParams.positiveText = text;
        dialogParams.positiveListener = listener;
        this.params = params;
    }

    public final void applyNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        // Bit 0x200000 alone already exceeds 1048576, so a negative button removes the no-button
        // bottom padding.
        flags |= 0x200000;
        var params = this.params;
        DialogParams dialogParams = params;
        dialogParams.negativeText = dialogParams.context.getText(textId);
        dialogParams.negativeListener = listener;
        this.params = params;
    }

    public final void applyNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        flags |= 0x200000;
        var params = this.params;
        DialogParams dialogParams = params;
        dialogParams.negativeText = text;
        dialogParams.negativeListener = listener;
        this.params = params;
    }

    public final void applyCustomView(View customView) {
        flags |= 0x80000;
        var params = this.params;
        params.customView = customView;
        this.params = params;
    }

    public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        var params = this.params;
        params.cancelListener = listener;
        this.params = params;
    }

    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        var params = this.params;
        params.dismissListener = listener;
        this.params = params;
    }

    @Override
    public final VDialog create() {
        DialogParams dialogParams = params;
        var context = dialogParams.context;
        int themeId = theme;
        VDialog dialog = new VDialog(context, themeId);
        CharSequence text = dialogParams.title;
        DialogController dialogController = dialog.controller;
        // Each part is stored on the controller, and its view is updated as well only if the
        // controller already holds one.
        if (text != null) {
            dialogController.title = text;
            TextView textView = dialogController.titleView;
            if (textView != null) {
                textView.setText(text);
            }
        }
        Drawable drawable = dialogParams.icon;
        if (drawable != null) {
            dialogController.icon = drawable;
            ImageView imageView = dialogController.iconView;
            if (imageView != null) {
                // Setting an icon also makes an existing iconView visible.
                imageView.setVisibility(View.VISIBLE);
                dialogController.iconView.setImageDrawable(drawable);
            }
        }
        CharSequence text2 = dialogParams.message;
        if (text2 != null) {
            dialogController.message = text2;
            TextView textView2 = dialogController.messageTextView;
            if (textView2 != null) {
                textView2.setText(text2);
            }
        }
        CharSequence positiveText = dialogParams.positiveText;
        // A button is added only for non-null text, so a listener given with null text is dropped.
        if (positiveText != null) {
            dialogController.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, dialogParams.positiveListener);
        }
        CharSequence negativeText = dialogParams.negativeText;
        if (negativeText != null) {
            dialogController.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, dialogParams.negativeListener);
        }
        CharSequence neutralText = dialogParams.neutralText;
        if (neutralText != null) {
            dialogController.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, dialogParams.neutralListener);
        }

        // A list is built only when a choice-list setter stored an adapter; the RecycleListView is
        // inflated without a parent and then held by the controller.
        if (dialogParams.adapter != null) {
            boolean isPad = DeviceConfig.cachedPadFlag;
            var layoutInflater = dialogParams.inflater;
            RecycleListView recycleListView = (RecycleListView) layoutInflater.inflate(dialogController.listLayoutRes, null);
            recycleListView.setNeedSpecialMeasure(false);
            int resId = dialogParams.singleChoice ? dialogController.singleChoiceLayoutRes : dialogController.listItemLayoutRes;
            BaseAdapter baseAdapter = dialogParams.adapter;
            if (baseAdapter == null) {
                baseAdapter = new SingleChoiceAdapter(dialogParams, dialogParams.context, resId, new ArrayList(Arrays.asList((CharSequence[]) null)), recycleListView, dialogController);
            }
            dialogController.listAdapter = baseAdapter;
            dialogController.checkedItem = dialogParams.checkedItem;
            if (dialogParams.singleChoice) {
                recycleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            dialogController.listView = recycleListView;
        }
        View view = dialogParams.customView;
        // A custom view also clears the controller's isFirstShow.
        if (view != null) {
            dialogController.customView = view;
            dialogController.isFirstShow = false;
        }

        dialog.setCancelable(dialogParams.cancelable);
        // Outside-touch cancel is only switched on here, when cancelable is true.
        if (dialogParams.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnCancelListener(dialogParams.cancelListener);
        // Both listeners may be null and are set on every create(), replacing earlier ones on this
        // dialog.
        dialog.setOnDismissListener(dialogParams.dismissListener);
        applyWindowLayout(dialog);

        if (this.scrollView != null) {
            boolean isPad = DeviceConfig.cachedPadFlag;
            // flags % 524288 keeps the bits below 0x80000, and padding is applied only when that
            // is at most 32768; e.g. title, description and custom view give 0x80021 % 524288 =
            // 33, which passes, while adding the multi-choice bit 0x20000 gives 131105 and skips
            // it.
            if ((this.flags % 524288) <= 32768) {
                TypedArray styledAttributes = this.context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
                int loadingPaddingTopNoTitle;
                int loadingPaddingBottomNoButton;
                // Bit 0x2000 selects the loading paddings instead of the plain content paddings.
                if ((this.flags & 8192) == 8192) {
                    loadingPaddingTopNoTitle = styledAttributes.getResourceId(R.styleable.VDialog_dialogLoadingTopPaddingNoTitle, R.dimen.torviria_dialog_loading_padding_top_no_title);
                    loadingPaddingBottomNoButton = styledAttributes.getResourceId(R.styleable.VDialog_dialogLoadingBottomPaddingNoButton, R.dimen.torviria_dialog_loading_content_padding_bottom_no_button);
                } else {
                    loadingPaddingTopNoTitle = styledAttributes.getResourceId(R.styleable.VDialog_dialogContentTopPaddingNoTitle, R.dimen.torviria_dialog_center_content_padding_top_no_title);
                    loadingPaddingBottomNoButton = styledAttributes.getResourceId(R.styleable.VDialog_dialogContentBottomPaddingNoButton, R.dimen.torviria_dialog_center_content_padding_bottom_no_button);
                }
                styledAttributes.recycle();

                var someScrollView = this.scrollView;
                // All four values are dimen resource ids handed to ParserUtil.setViewPadding, not
                // pixel sizes.
                int viewLeft = R.dimen.torviria_dialog_no_dp;
                // Any of the low four bits, such as title 0x1 or icon 0x2, means a header is shown
                // and the top gets torviria_dialog_no_dp; e.g. 0x80020 % 16 is 0, so the no-title
                // padding is used.
                int viewTop = (this.flags % 16) > 0 ? viewLeft : loadingPaddingTopNoTitle;
                int viewRight = viewLeft;
                // A button bit with anything else pushes flags above 1048576; e.g. positive
                // 0x100000 with custom view 0x80000 and 0x21 is 0x180021, so the bottom gets
                // torviria_dialog_no_dp, while 0x80021 gets the no-button padding.
                int viewBottom = (this.flags > 1048576) ? viewLeft : loadingPaddingBottomNoButton;
                ParserUtil.setViewPadding(someScrollView, viewLeft, viewTop, viewRight, viewBottom);
            }
        }

        // Turn on the platform's IME animation fix for this window, where the field exists
        var window = dialog.getWindow();
        var layoutParams = window.getAttributes();
        try {
            // getDeclaredField searches only the runtime class of the layout params, not its
            // superclasses, and any reflection failure is only logged, so creation always carries
            // on.
            Field fixImeAnimForPad = layoutParams.getClass().getDeclaredField("fixImeAnimForPad");
            fixImeAnimForPad.setAccessible(true);
            fixImeAnimForPad.set(layoutParams, Boolean.TRUE);
        } catch (Exception e) {
            com.torviria.core.utils.WidgetLog.errorGlobal("Exception in fixImeAnimForPad");
        }

        dialog.setOnShowListener(this.showListener);
        ContentAdapter contentAdapter1 = this.contentAdapter;
        if (contentAdapter1 != null) {
            // The weak reference lets the adapter reach the dialog without keeping it alive.
            contentAdapter1.dialogRef = new WeakReference<>(dialog);
        }
        ConfigMonitor.get().onDialogCreate(dialog);
        return dialog;
    }
}

/*
 * Binds a list of ListItemData rows into dialog list items. A row shows a checkbox when only the
 * multi-choice callback is set and a radio button when only the single-click callback is set.
 * getView inflates or reuses a row, styles it by ROM level, and installs a fresh
 * ListItemClickListener2 and accessibility delegate for the bound position. The click listener
 * writes back into the shared items, checkedStates and selectedPosition, so both classes depend on
 * those fields. Context and dialog are held weakly and may be gone when read.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.anim.ClickSelectorDrawable;
import app.util.ViewFinder;

import com.torviria.widget.dialog.R;
import com.torviria.widget.dialog.VDialogCustomCheckBox;
import com.torviria.widget.dialog.VDialogCustomRadioButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ContentAdapter extends BaseAdapter {
    /**
     * Row data shared with the click listener, which flips selected flags in place; getCount and
     * getView read it directly, so it must be set before the list binds.
     */
    public ArrayList<ListItemData> items;
    /**
     * Held weakly, so get may return null once the context is gone; most context-dependent styling
     * in getView is then skipped.
     */
    public WeakReference<Context> contextRef;
    public LayoutInflater inflater;
    /**
     * Optional mirror of selected flags, one per position; the click listener writes to it only
     * for indexes within its length.
     */
    public boolean[] checkedStates;
    /**
     * Multi-choice callback; when set without listener, rows become checkboxes.
     */
    public DialogInterface.OnMultiChoiceClickListener preference;
    /**
     * Single-choice callback; when set without preference, rows become radio buttons. With both or
     * neither set, rows get no selection control.
     */
    public DialogInterface.OnClickListener listener;
    /**
     * Position of the selected radio row. Binding a selected item sets it, and the click listener
     * reads it to uncheck the previous row, treating -1 as no selection.
     */
    public int selectedPosition;
    /**
     * minHeightMulti and minHeightSingle are dimension resource ids resolved through
     * ViewFinder.getDimensionSizeSafe; bottomPadding is applied directly as pixels under the main
     * text in the two-line layout.
     */
    public int minHeightMulti;
    public int minHeightSingle;
    public int bottomPadding;
    /**
     * Dialog passed as the first argument to both callbacks; being weak, it may yield null.
     */
    public WeakReference<DialogInterface> dialogRef;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so an item moved to another index gets a new id.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        ListItemViewHolder holder;

        // The two modes exclude each other: both flags are false when both callbacks or neither
        // are set.
        final boolean checkable = preference != null && listener == null;
        final boolean radioMode = listener != null && preference == null;

        // 获取安全的Context引用
        Context context = contextRef.get();

        // Rows are cached per configuration, keyed by screen width and height in dp plus uiMode;
        // for example 360, 780 and 33 give "360-780-33". A recycled view whose stored key differs
        // is discarded and a new row is inflated, so size and night-mode changes pick up fresh
        // resources.
        boolean shouldReconfigureView = false;
        if (convertView != null && context != null) {
            Configuration configuration = context.getResources().getConfiguration();
            String configKey = configuration.screenWidthDp + "-" + configuration.screenHeightDp + "-" + configuration.uiMode;
            String storedKey = (String) convertView.getTag(R.id.torviria_vdialog_multiline_view_tag);
            shouldReconfigureView = !configKey.equals(storedKey);
            if (!configKey.equals(storedKey)) {
                convertView.setTag(R.id.torviria_vdialog_multiline_view_tag, configKey);
            }
        }
        // Fresh inflation also builds the holder and the selection control; the reuse path depends
        // on the holder tag set at the end of this block.
        if (convertView == null || shouldReconfigureView) {
            // 初始化布局
            convertView = inflater.inflate(R.layout.torviria_dialog_list_item_multitype_rom14_0, null);
            holder = new ListItemViewHolder();

            // 初始化视图组件
            holder.icon = (ImageView) convertView.findViewById(R.id.list_icon);
            holder.mainText = (TextView) convertView.findViewById(R.id.list_main_item);
            com.torviria.core.utils.FontWeights.setBody(holder.mainText);

            holder.subText = (TextView) convertView.findViewById(R.id.list_sub_item);
            holder.divider = convertView.findViewById(R.id.divider);

            com.torviria.core.utils.FontWeights.setBody(holder.subText);
            // The background selector needs a context; ROM 15 and later use a tinted selector
            // color.
            if (context != null) {
                if (!DeviceConfig.isRomAtLeast15(context)) {
                    convertView.setBackground(new ClickSelectorDrawable(context));
                } else {
                    convertView.setBackground(new ClickSelectorDrawable(context, context.getResources().getColor(R.color.torviria_dialog_item_background_selector_color_rom15_0)));
                }
            }

            // 处理选择容器
            LinearLayout selectContainer = (LinearLayout) convertView.findViewById(R.id.list_select_item_container);
            // The checkbox only displays state: it is not clickable and is hidden from
            // accessibility, because the row's click listener toggles it and the row's delegate
            // reports its state.
            if (checkable) {
                VDialogCustomCheckBox checkBox = CheckBoxFactory.create(context).checkBox;
                checkBox.setVerticalScrollBarEnabled(false);
                checkBox.setId(R.id.list_select_item_container_checkbox);
                checkBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                checkBox.setClickable(false);
                checkBox.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                selectContainer.addView(checkBox);
                // When the control has no fixed size, the container shrinks to wrap it.
                if (checkBox.mFixedSizeUnset) {
                    ViewGroup.LayoutParams layoutParams = selectContainer.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    selectContainer.setLayoutParams(layoutParams);
                }
                holder.checkBox = checkBox;
            } else if (radioMode) {
                VDialogCustomRadioButton radioButton = new VDialogCustomRadioButton(context);
                radioButton.textColorRes = 0;
                int currentNightMode = context.getResources().getConfiguration().uiMode;
                // On pad layouts a theme text color is looked up, and it is applied only when the
                // lookup returns a non-zero id; textColorRes keeps that result.
                if (DeviceConfig.isPadLayout(context) && (radioButton.textColorRes = com.torviria.core.utils.GlobalThemePackage.resourceId(context,
                        "dialog_text_color", "color", "vivo")) != 0) {
                    radioButton.setTextColor(context.getResources().getColor(radioButton.textColorRes));
                }
                radioButton.setVerticalScrollBarEnabled(false);
                radioButton.setId(R.id.list_select_item_container_radiobtn);
                radioButton.setClickable(false);
                radioButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                selectContainer.addView(radioButton);
                if (radioButton.autoSizeDrawable) {
                    ViewGroup.LayoutParams layoutParams = selectContainer.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    selectContainer.setLayoutParams(layoutParams);
                }
                holder.radioButton = radioButton;
            }
            convertView.setTag(holder);
        } else {
            holder = (ListItemViewHolder) convertView.getTag();
        }

        ListItemData data = items.get(position);
        // A new listener is made on every bind because a recycled row may now show a different
        // position and item.
        convertView.setOnClickListener(new ListItemClickListener2(this, checkable, data, position, radioMode, parent));
        // This adapter never shows icons.
        holder.icon.setVisibility(View.GONE);

        holder.mainText.setText(data.text);

        TextView mainText = holder.mainText;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainText.getLayoutParams();
        final boolean isEmptySubText = TextUtils.isEmpty(null);

        // Single-line layout: the main text is centered vertically, the sub text is hidden, and
        // the row's minimum height comes from minHeightSingle. The other branch is the two-line
        // layout, which uses minHeightMulti and bottomPadding.
        if (isEmptySubText) {
            mainText.setIncludeFontPadding(true);
            mainText.setPadding(mainText.getPaddingLeft(), mainText.getPaddingTop(), mainText.getPaddingRight(), 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.subText.setVisibility(View.GONE);
            int i = minHeightSingle;
            convertView.setMinimumHeight(ViewFinder.getDimensionSizeSafe(context, i));
            convertView.setMinimumHeight(ViewFinder.getDimensionSizeSafe(context, i));
        } else {
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            mainText.setIncludeFontPadding(false);
            mainText.setPadding(mainText.getPaddingLeft(), mainText.getPaddingTop(), mainText.getPaddingRight(), bottomPadding);
            holder.subText.setVisibility(View.VISIBLE);
            holder.subText.setText(null);
            convertView.setMinimumHeight(ViewFinder.getDimensionSizeSafe(context, minHeightMulti));
        }
        // Reapplied so the added or removed centering rule takes effect.
        mainText.setLayoutParams(layoutParams);

        if (checkable) {
            // Sync the control with the data, since a recycled row may still show the previous
            // item's state.
            holder.checkBox.setChecked(data.selected);
            convertView.setAccessibilityDelegate(new ContentChangeListener(data.selected, null, convertView, data.text));
        } else if (radioMode) {
            holder.radioButton.setChecked(data.selected);
            // Binding records the selected item so a later click knows which row to uncheck; if
            // several items are marked selected, the last one bound wins.
            if (data.selected) {
                selectedPosition = position;
            }
            convertView.setAccessibilityDelegate(new ContentChangeListener(data.selected, "android.widget.RadioButton", convertView, data.text));
        }
        // On ROM 15 and later only the last row hides its divider; visibility is set both ways
        // because rows are recycled.
        if (DeviceConfig.isRomAtLeast15(context)) {
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}

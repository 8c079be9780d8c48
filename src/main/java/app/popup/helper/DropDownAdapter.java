/*
 * Supplies the rows of a VListPopupWindow's list from DropDownListItem entries. Each position gets
 * one of four view types, depending on whether it is the first, a middle, the last or the only
 * row, and that type picks the outer layout and its padding. getView inflates or reuses a row,
 * then reads size, style, color and handler settings from the popup window's fields to set
 * spacing, text, icons, the dot, dividers, enabled state, background and an accessibility
 * delegate. Last, it writes the bound views back into the item. The background color is resolved
 * once in the constructor; everything else is recomputed on each bind.
 */
package app.popup.helper;

import android.content.Context;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.GlobalThemePackage;
import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.popup.R;
import com.torviria.widget.popup.VListItemView;
import com.torviria.widget.popup.VListPopupWindow;

import java.util.ArrayList;

import app.ui.anim.ClickSelectorDrawable;
import app.sps.DisplayUtils;
import app.grid.ResponsiveState;
import app.util.ViewFinder;
import app.ui.theme.CompatUtils;
import app.ui.text.LayoutUtils;
import platform.PlatformUtils;
import com.torviria.core.utils.ViewColorUtils;

public final class DropDownAdapter extends BaseAdapter {

    public final LayoutInflater inflater;

    /**
     * Each entry must be a DropDownListItem, because isEnabled and getView cast what they read
     * from here; the list starts empty, and the view types follow its current size.
     */
    public final ArrayList items;

    public final VListPopupWindow popupWindow;

    public ColorStateList dividerColor;

    /**
     * Starts null here; in the newer style it is painted onto every row's normal divider.
     */
    public ColorStateList normalDividerColor;

    /**
     * Holds the value ViewFinder.getColor returns, computed once in the constructor; getView hands
     * it to ClickSelectorDrawable for every row outside night mode.
     */
    public int itemBackgroundColorRes;

    public DropDownAdapter(VListPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
        Context context = popupWindow.context;
        boolean isGlobalTheme = GlobalThemePackage.isApplied(context);
        float hyperosFontSize = popupWindow.screenDensity;

        // The rom15 no-global-theme color is chosen only when SharedHelper.isLargeText accepts the
        // window's screenDensity and no global theme package is applied; otherwise the rom13 color
        // is used.
        itemBackgroundColorRes = ViewFinder.getColor(context, SharedHelper.isLargeText(hyperosFontSize) && !isGlobalTheme
                ? R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0 : R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0);
        items = new ArrayList();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return CompatUtils.getListItem(position, items);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 0: 顶部项, 1: 中间项, 2: 底部项, 3: 仅有一项
    @Override
    public int getItemViewType(int position) {
        // Worked cases: three items give types 0, 1, 2 at positions 0, 1, 2; two items give 0 and
        // 2; a single item gives 3, so it gets the layout padded at top and bottom.
        if (position == 0) {
            if (items.size() == 1) {
                return 3;
            }
            return 0;
        }
        if (position == items.size() - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the values getItemViewType returns, 0 to 3, because the list only hands back
        // a convertView made for the same type; that is what lets getView trust the layout it
        // reuses.
        return 4;
    }

    @Override
    public boolean isEnabled(int position) {
        DropDownListItem item = (DropDownListItem) CompatUtils.getListItem(position, items);
        // A position with no item falls back to the base adapter's answer; otherwise itemEnable
        // decides, the same flag that sets the row's alpha and accessibility actions.
        return item == null ? super.isEnabled(position) : item.itemEnable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root;
        final ItemViewHolder holder;
        final int itemViewType = getItemViewType(position);
        VListPopupWindow listPopupWindow = popupWindow;
        // For a new row, the outer layout is picked by view type, the popup's itemLayoutId is
        // inflated into the stub, and the subviews found are cached in an ItemViewHolder.
        if (convertView == null) {
            LayoutInflater inflater = this.inflater;
            switch (itemViewType) {
                case 0:
                    root = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_top_padding_rom13_0, null);
                    break;
                case 2:
                    root = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_bottom_padding_rom13_0, null);
                    break;
                case 3:
                    root = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_top_bottom_padding_rom13_0, null);
                    break;
                default:
                    root = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_no_padding_rom13_0, null);
                    break;
            }
            NullSafeViews.inflateStub(root, R.id.vlistpopupwindow_vs_item_merge_content, listPopupWindow.itemLayoutId);

            holder = new ItemViewHolder();
            holder.rootView = root;
            holder.contentView = root.findViewById(R.id.item_content);
            holder.contentWithDotView = root.findViewById(R.id.item_content_with_dot);
            holder.titleView = (TextView) root.findViewById(R.id.item_title);
            holder.leftIconView = (ImageView) root.findViewById(R.id.left_icon);
            holder.rightIconView = (ImageView) root.findViewById(R.id.right_icon);
            holder.rightSelectedIconView = (ImageView) root.findViewById(R.id.right_selected_icon);
            holder.dotView = (ImageView) root.findViewById(R.id.dot);
            holder.dividerView = root.findViewById(R.id.item_divider);
            holder.normalDividerView = root.findViewById(R.id.item_normal_divider);
            // The tag lets the reuse branch below get the holder back without repeating the
            // lookups.
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (ItemViewHolder) root.getTag();
        }

        // 是否使用横屏样式: 排除部分设备类型、副屏和多窗口, 且为横屏
        ResponsiveState responsiveState = listPopupWindow.displayInfo;
        // landStyle also needs a non-null displayInfo and autoAdjust; deviceType is read once
        // inside the condition and reused for the later comparisons.
        int deviceType;
        // Device types 2 and 8, device type 16 on display 1, and multi-window mode are excluded.
        boolean landStyle = responsiveState != null && listPopupWindow.autoAdjust
                && (deviceType = responsiveState.deviceType) != 2 && deviceType != 8
                && (deviceType != 16 || responsiveState.display.getDisplayId() != 1)
                && !isInMultiWindow(listPopupWindow)
                && listPopupWindow.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // 计算item最小高度和上下内边距
        Context styleContext = listPopupWindow.context;
        // newStyle only chooses between rom15 and rom13 resources in this block; later steps call
        // isRom15Style again on the same window.
        boolean newStyle = VListPopupWindow.isRom15Style(listPopupWindow);
        int minHeightRes;
        int paddingRes;
        // Landscape rows share one min height and padding whatever their position, while portrait
        // rows pick padding by view type. Example: an older-style portrait top row on device type
        // 2 gets the tabletpad padding, but the same row in the newer style gets the rom15
        // top-bottom padding.
        if (landStyle) {
            minHeightRes = R.dimen.torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5;
            if (newStyle) {
                paddingRes = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0;
            } else {
                paddingRes = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5;
            }
        } else {
            minHeightRes = R.dimen.torviria_vlistpopupwindow_item_minHeight_rom13_5;
            if (itemViewType == 3) {
                if (newStyle) {
                    paddingRes = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom15_0;
                } else {
                    paddingRes = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom13_5;
                }
            } else if (itemViewType != 0 && itemViewType != 2) {
                if (newStyle) {
                    paddingRes = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                } else {
                    paddingRes = R.dimen.torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5;
                }
            } else if (newStyle) {
                paddingRes = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
            } else if (responsiveState != null && responsiveState.deviceType == 2) {
                paddingRes = R.dimen.torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5;
            } else {
                paddingRes = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5;
            }
        }
        boolean vosStyle = DisplayUtils.isVosStyle(styleContext);
        // Index 0 holds the min height in pixels and index 1 the vertical padding used below;
        // index 2 repeats index 1.
        int[] landPortMagin = new int[3];
        landPortMagin[0] = ViewFinder.getDimensionPixelSize(styleContext, minHeightRes);
        landPortMagin[1] = ViewFinder.getDimensionPixelSize(styleContext, paddingRes);
        landPortMagin[2] = ViewFinder.getDimensionPixelSize(styleContext, paddingRes);

        // The min height is applied only in the older style; newer-style rows keep the height
        // their layout gives them.
        if (!VListPopupWindow.isRom15Style(listPopupWindow)) {
            View view = holder.contentView;
            NullSafeViews.setMinHeight(landPortMagin[0], view);
        }
        // Padding goes on the content-with-dot view. In the newer style every row gets it on both
        // edges. In the older style a single row gets both edges, a top row only the top, a bottom
        // row only the bottom, and middle rows keep the layout's own padding.
        if (itemViewType == 3) {
            NullSafeViews.setPaddingTop(landPortMagin[1], holder.contentWithDotView);
            NullSafeViews.setPaddingBottom(landPortMagin[1], holder.contentWithDotView);
        } else if (itemViewType == 0) {
            NullSafeViews.setPaddingTop(landPortMagin[1], holder.contentWithDotView);
            if (VListPopupWindow.isRom15Style(listPopupWindow)) {
                NullSafeViews.setPaddingBottom(landPortMagin[1], holder.contentWithDotView);
            }
        } else if (itemViewType == 2) {
            if (VListPopupWindow.isRom15Style(listPopupWindow)) {
                NullSafeViews.setPaddingTop(landPortMagin[1], holder.contentWithDotView);
            }
            NullSafeViews.setPaddingBottom(landPortMagin[1], holder.contentWithDotView);
        } else {
            if (VListPopupWindow.isRom15Style(listPopupWindow)) {
                NullSafeViews.setPaddingTop(landPortMagin[1], holder.contentWithDotView);
                NullSafeViews.setPaddingBottom(landPortMagin[1], holder.contentWithDotView);
            }
        }
        ((VListItemView) holder.rootView).setHandler(listPopupWindow.dispatchHandler);

        // ======更新数据======
        DropDownListItem item = (DropDownListItem) CompatUtils.getListItem(position, items);

        // 设置内容文字
        String title = item.title;
        TextView titleView = holder.titleView;
        if (titleView != null) {
            titleView.setText(title);
        }
        Context context = listPopupWindow.context;
        // Spacing, sizes and visibilities are set again on every bind, so a recycled row never
        // keeps values from the item it showed before.
        int titleMaginBottom = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_item_title_marginbottom_rom13_5);
        NullSafeViews.setMarginBottom(titleMaginBottom, holder.titleView);

        // set text size
        int size = listPopupWindow.itemTextSize;
        // -1 in itemTextSize means no override, so the dimension resource is used; both sizes are
        // pixel values.
        if (size != -1) {
            NullSafeViews.setTextSize(holder.titleView, 0, size);
        } else {
            int itemTitleTxtSize = ViewFinder.getDimensionPixelSize(listPopupWindow.context, R.dimen.torviria_vlistpopupwindow_item_text_size_rom13_5);
            NullSafeViews.setTextSize(holder.titleView, 0, itemTitleTxtSize);
        }

        // set text color
        int fontColor = listPopupWindow.itemTextColor;
        // -1 means no override and keeps the layout's color, so a color int of -1 (opaque white)
        // is treated as unset.
        if (fontColor != -1) {
            holder.titleView.setTextColor(fontColor);
        }

        // set text weight
        if (PlatformUtils.isFontWeightSupported()) {
            FontWeights.setWeight(holder.titleView, 500);
        } else {
            FontWeights.setListTitle(holder.titleView);
        }

        // 设置左图标
        ImageView leftIconView = holder.leftIconView;
        // Rows without a leftIcon hide the left icon view. The right icon is always hidden and
        // cleared, though its size and margin are still set below.
        int leftIconViewVisibility = item.leftIcon == null ? View.GONE : View.VISIBLE;
        NullSafeViews.setVisibility(leftIconViewVisibility, leftIconView);

        // 隐藏右图标
        ImageView rightIconView = holder.rightIconView;
        NullSafeViews.setVisibility(View.GONE, rightIconView);
        // 设置左右图标
        NullSafeViews.setImageDrawable(leftIconView, item.leftIcon);
        NullSafeViews.setImageDrawable(rightIconView, null);
        // 设置左右图标大小
        int leftSize = ViewFinder.getDimensionPixelSize(listPopupWindow.context, R.dimen.torviria_vlistpopupwindow_item_left_icon_size_rom13_5);
        NullSafeViews.setSize(leftIconView, leftSize, leftSize);
        int rightSize = ViewFinder.getDimensionPixelSize(listPopupWindow.context, R.dimen.torviria_vlistpopupwindow_item_right_icon_size_rom13_5);
        NullSafeViews.setSize(rightIconView, rightSize, rightSize);
        //设置左图标margin end
        int itemLefticonStartMargin = ViewFinder.getDimensionPixelSize(listPopupWindow.context, R.dimen.torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5);
        NullSafeViews.setMarginEnd(itemLefticonStartMargin, leftIconView);
        // 设置已选图标大小和margin start
        int rightSelectedSize = ViewFinder.getDimensionPixelSize(listPopupWindow.context, R.dimen.torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5);
        ImageView rightSelectedIconView = holder.rightSelectedIconView;
        NullSafeViews.setSize(rightSelectedIconView, rightSelectedSize, rightSelectedSize);
        int iconSelectedStartMargin = ViewFinder.getDimensionPixelSize(listPopupWindow.context, R.dimen.torviria_vlistpopupwindow_item_select_icon_marginstart_rom13_5);
        NullSafeViews.setMarginStart(iconSelectedStartMargin, rightIconView);
        NullSafeViews.setMarginStart(iconSelectedStartMargin, rightSelectedIconView);

        // Runs after the title and icon defaults above and before the dot, margins, enabled state
        // and background below, which are set afterwards whatever it does.
        listPopupWindow.bindItemView(holder, item);

        // 设置showdot
        int dotViewVisibility = item.showDot ? View.VISIBLE : View.GONE;
        ImageView dotView = holder.dotView;
        // The content description is set even when the dot is hidden.
        dotView.setVisibility(dotViewVisibility);
        dotView.setContentDescription(listPopupWindow.context.getResources().getString(R.string.list_item_have_new_message));
        // item右间隙填充
        Context context9 = listPopupWindow.context;
        // With showDot, the content gets the showdot end margin; without it, vos style picks the
        // vos7 margin and any other style the rom13 margin.
        int dotMerginend = ViewFinder.getDimensionPixelSize(context9, item.showDot ? R.dimen.torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5 : (DisplayUtils.isVosStyle(context9) ? R.dimen.torviria_vlistpopupwindow_item_margin_end_vos7_0 : R.dimen.torviria_vlistpopupwindow_item_margin_end_rom13_5));
        View contentView = holder.contentView;
        NullSafeViews.setMarginEnd(dotMerginend, contentView);

        // Only the newer style shows the normal divider, colored with normalDividerColor; in the
        // older style its visibility is not touched here.
        if (VListPopupWindow.isRom15Style(listPopupWindow)) {
            View itemNormalDividerView = holder.normalDividerView;
            if (itemNormalDividerView != null) {
                NullSafeViews.setVisibility(View.VISIBLE, itemNormalDividerView);
                if (NullSafeViews.isVisible(itemNormalDividerView)) {
                    NullSafeViews.setBackgroundColor(itemNormalDividerView, normalDividerColor);
                }
            }
        }
        // 隐藏分隔线
        View dividerView = holder.dividerView;
        NullSafeViews.setVisibility(View.GONE, dividerView);
        if (NullSafeViews.isVisible(dividerView)) {
            NullSafeViews.setBackgroundColor(dividerView, dividerColor);
            Context context10 = listPopupWindow.context;
            boolean isNewStyle = VListPopupWindow.isRom15Style(listPopupWindow);

            int dividerMarginRes = landStyle ? R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5
                    : R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5;
            int margin_tb_divider_dp = ViewFinder.getDimensionPixelSize(context10, isNewStyle ? R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0 : dividerMarginRes);
            // 上下间隙
            int topBottom = margin_tb_divider_dp;
            if (dividerView != null) {
                if (dividerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) dividerView.getLayoutParams();
                    if (marginLayoutParams.topMargin != topBottom || marginLayoutParams.bottomMargin != topBottom) {
                        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, topBottom, marginLayoutParams.rightMargin, topBottom);
                        dividerView.requestLayout();
                    }
                }
            }
            if (VListPopupWindow.isRom15Style(listPopupWindow)) {
                int[] n0MarginStartAndEnd = listPopupWindow.dividerMargins;
                NullSafeViews.setMarginStartEnd(dividerView, n0MarginStartAndEnd[0], n0MarginStartAndEnd[1]);
                NullSafeViews.setHeight(listPopupWindow.dividerHeight, dividerView);
            }
        }

        // 是否item禁用(中间部分显示)
        View contentWithDotView = holder.contentWithDotView;
        // A disabled item dims only the content to 0.3 alpha, while setEnabled(false) on the root
        // disables the whole row.
        contentWithDotView.setAlpha(item.itemEnable ? 1.0f : 0.3f);
        // 是否禁用(全item)
        View rootView = holder.rootView;
        rootView.setEnabled(item.itemEnable);
        ClickSelectorDrawable drawable;
        // In night mode, the selector color is compared with the normal color. If they are equal,
        // a press would match the normal background, so a fixed color from ViewFinder.withAlpha is
        // used instead.
        if (listPopupWindow.isNightMode) {
            int itemBgres = ViewFinder.getColor(listPopupWindow.context, R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0);
            int itemNormalcolor = ViewFinder.getColor(listPopupWindow.context, R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0);
            int pressColor = itemBgres;
            if (itemBgres == itemNormalcolor) {
                pressColor = ViewFinder.withAlpha(-16777216, 51);
            }
            drawable = new ClickSelectorDrawable(listPopupWindow.context);
            drawable.setPressColor(ColorStateList.valueOf(pressColor));
        } else {
            // Outside night mode, every row reuses the color resolved once in the constructor.
            drawable = new ClickSelectorDrawable(listPopupWindow.context, itemBackgroundColorRes);
        }
        drawable.pressEnabled = true;
        contentWithDotView.setBackground(drawable);
        // A pointer over the row lights it as a press does.
        contentWithDotView.setOnHoverListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_HOVER_ENTER) {
                v.setHovered(true);
            } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
                v.setHovered(false);
            }
            // Returning false leaves the event unconsumed, so the view's own hover handling still
            // runs after the hovered state is set.
            return false;
        });

        // A new delegate on each bind captures the item now shown, so accessibility stays correct
        // on recycled rows.
        rootView.setAccessibilityDelegate(new ItemAccessibilityDelegate(this, parent, item));

        // These references point at the row last bound to this item; once the row is recycled for
        // another position, they show a different item.
        item.menuLeftIcon = leftIconView;
        item.menuRightIcon = rightIconView;
        item.contentView = contentView;
        item.itemView = rootView;
        return root;
    }

    /** Whether the popup's activity is in split-screen or another multi-window mode. */
    public static boolean isInMultiWindow(VListPopupWindow popup) {
        // Returns false when no activity can be found from the popup's context.
        Activity activity = ViewColorUtils.getActivityFromContext(popup.context);
        return activity != null && activity.isInMultiWindowMode();
    }
}

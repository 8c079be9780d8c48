/*
 * Feeds a RecyclerView with the region menu's items. setMenuData refills the list, counts
 * checkable items and requests a rebind; onCreateViewHolder inflates one layout chosen by the
 * adapter-wide menuType; onBindViewHolder sizes, styles and wires each row. Row width depends on
 * device and fold state, menu type and the number of checkable items. In the type-1 path, the bind
 * of position 0 measures every label and stores oversizedWidthSum, oversizedCount and
 * allowWidthAdjust, which later positions read. Clicks go through clickMenuItem, which finds the
 * item by order and informs the menu view.
 */
package menu;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.preference.CommonCalls;
import androidx.recyclerview.widget.RecyclerView;

import app.pritadex.PritaDexHelper;
import app.grid.ResponsiveState;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.ui.text.LayoutUtils;
import app.ui.theme.CompatUtils;
import app.util.ViewFinder;
import util.LogFormatter;
import app.util2.ReflectUtils;

import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.vlinearmenu.R;
import com.torviria.widget.vlinearmenu.VLinearMenuView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 区域菜单的数据适配器，负责菜单项的布局填充与绑定。
 */
public final class MenuItemAdapter extends RecyclerView.Adapter {

    /**
     * 菜单项适配器持有的菜单数据集合。
     */
    public final ArrayList menuItems = new ArrayList<>();

    /**
     * 区域菜单菜单项布局的显示模式。
     */
    public int displayMode;

    /**
     * 区域菜单菜单项布局的类型。
     */
    public int menuType;

    /**
     * 非首个菜单项的起始内边距。
     */
    public int endMargin;

    /**
     * 可选菜单项数量。
     */
    public int selectableCount;

    /**
     * 区域菜单。
     */
    public final VLinearMenuView menuView;

    /**
     * 表示是否允许调整菜单项宽度的标志变量。
     */
    public boolean allowWidthAdjust = true;

    /**
     * 文本长度超出平均宽度的总宽度。
     */
    public int oversizedWidthSum = 0;

    /**
     * 文本长度超出平均宽度的数量。
     */
    public int oversizedCount = 0;

    /**
     * 最大文本宽度。
     */
    public int maxTextWidth;

    /**
     * 处理菜单项点击：按 order 查找菜单项并通知区域菜单。
     *
     * @param clickOrder 被点击菜单项的 order。
     */
    public static void clickMenuItem(MenuItemAdapter adapter, int clickOrder) {
        // 通过menuItem的order找到当前点击的是哪个
        ArrayList menuItems = adapter.menuItems;
        // Stays null when the list is empty or no order matches; the first match wins, so later
        // items sharing that order are never reached.
        MenuItem2 menuItem = null;
        if (menuItems != null && !menuItems.isEmpty()) {
            Iterator iterator = menuItems.iterator();
            while (iterator.hasNext()) {
                MenuItem2 item = (MenuItem2) iterator.next();
                if (item.order == clickOrder) {
                    menuItem = item;
                    break;
                }
            }
        } else {
            com.torviria.core.utils.WidgetLog.d("VLinearMenuView",
                    "getMenuByOrder mMenuList == null || mMenuList.isEmpty().");
        }
        if (menuItem == null) {
            com.torviria.core.utils.WidgetLog.d("VLinearMenuView", "onClickMenu menuItem == null.");
            return;
        }
        final VLinearMenuView menuView = adapter.menuView;
        // The menu view is informed first; the auxiliary helper is called only when one is set.
        VLinearMenuView.selectBottomMenuItem(menuView, menuItem);
        if (menuView.auxHelper != null) {
            menuView.auxHelper.onItemClick(menuItem);
        }
    }

    /**
     * 设置区域菜单内菜单项数据，并统计可选菜单项数量。
     *
     * @param menuType    区域菜单菜单项的类型。
     * @param endMargin   非首个菜单项的起始内边距。
     * @param displayMode 区域菜单菜单项的显示模式。
     */
    public static void setMenuData(MenuItemAdapter adapter, ArrayList menuList, int menuType, int endMargin, int displayMode) {
        adapter.menuType = menuType;
        adapter.displayMode = displayMode;
        adapter.endMargin = endMargin;
        ArrayList menuItems = adapter.menuItems;
        // The contents are replaced inside the adapter's final list rather than swapping the
        // reference.
        CompatUtils.replaceAll(menuItems, menuList);
        int selectableCount = 0;
        // Counts checkable items and skips null entries. For example, three items with two
        // checkable give 2; a count of 0 makes onBindViewHolder skip width, text, click and
        // selection setup.
        for (int i = 0; i < CompatUtils.sizeOf(menuItems); i++) {
            MenuItem2 menuItem = (MenuItem2) CompatUtils.getListItem(i, menuItems);
            if (menuItem != null) {
                selectableCount += (menuItem.checkable ? 1 : 0);
            }
        }
        adapter.selectableCount = selectableCount;
        // Cleared so the type-1 path rebuilds the widest-label cache from the new items instead of
        // reusing the old value.
        adapter.maxTextWidth = 0;
        // The bar rebinds its rows with the new data.
        adapter.notifyDataSetChanged();
    }

    /**
     * 构造方法。
     *
     * @param viewMenu     区域菜单。
     * @param recyclerView 区域菜单内的列表容器。
     */
    public MenuItemAdapter(VLinearMenuView viewMenu, RecyclerView recyclerView) {
        menuView = viewMenu;
    }

    @Override
    public final int getItemCount() {
        return CompatUtils.sizeOf(menuItems);
    }

    @Override
    public final int getItemViewType(int position) {
        // Every position reports the same type, so all rows share the one layout picked from
        // menuType in onCreateViewHolder.
        return menuType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) holder;
        // 通过holder的position找到当前的数据
        final MenuItem2 menuItem = (MenuItem2) CompatUtils.getListItem(position, menuItems);
        // A null entry leaves the recycled row as its previous bind left it.
        if (menuItem == null) {
            return;
        }

        // RecyclerView的内容宽度，显示更多按钮时需减去其宽度。
        int containerWidth;
        // Type 0 uses the float width; every other type uses the immersive width.
        if (menuView.linearMenuType == 0) {
            containerWidth = menuView.floatWidth;
        } else {
            containerWidth = menuView.immersiveWidth;
        }
        if (menuView.moreButtonVisible) {
            // The more button's width is read from resources only while the cached value on the
            // menu view is 0.
            if (menuView.moreBtnMinWidth == 0) {
                menuView.moreBtnMinWidth = ViewFinder.getDimensionPixelSize(menuView.getContext(), R.dimen.torviria_vlinearmenu_more_btn_width_rom16_0);
            }
            // For example, a float width of 1000 px with a 120 px more button leaves 880 px for
            // the items.
            containerWidth -= menuView.moreBtnMinWidth;
        }
        VLinearMenuView.logValueMessageTag(containerWidth, "onBindViewHolder, containerWidth =", "VLinearMenuView");
        // A non-positive width stops the bind before any view is touched, so the row keeps its
        // earlier state.
        if (containerWidth <= 0) {
            return;
        }

        final int itemCount = CompatUtils.sizeOf(menuItems);

        // 设置图标。
        if (menuItemViewHolder.iconView != null) {
            final Drawable imgDraw = null;
            menuItemViewHolder.iconView.setImageDrawable(imgDraw == null ? menuItem.icon : imgDraw);
        }

        if (menuItemViewHolder.iconView != null) {
            // The icon is sized from the responsive state and display mode, using the same value
            // for width and height.
            final int iconSize = VLinearMenuView.itemIconSize(menuView.context, menuView.responsiveState, displayMode, -1);
            NullSafeViews.setSize(menuItemViewHolder.iconView, iconSize, iconSize);
        }

        // 设置标题。
        NullSafeViews.setVisibility(TextUtils.isEmpty(menuItem.title) ? View.GONE : View.VISIBLE, menuItemViewHolder.titleView);

        // 设置边距。
        if (position == 0) {
            // Only the first item gets the menu's start padding, and only in type 0; every later
            // item uses endMargin as its start gap.
            NullSafeViews.setMarginStart(menuView.linearMenuType == 0 ? menuView.paddingStart : 0, menuItemViewHolder.itemView);
        } else {
            NullSafeViews.setMarginStart(endMargin, menuItemViewHolder.itemView);
        }

        // The last item takes the end padding only in type 0 and only when no more button follows
        // it; every other item gets an end margin of 0.
        if (position == itemCount - 1) {
            if (menuView.moreButtonVisible) {
                NullSafeViews.setMarginEnd(0, menuItemViewHolder.itemView);
            } else {
                NullSafeViews.setMarginEnd(menuView.linearMenuType == 0 ? menuView.paddingEnd : 0, menuItemViewHolder.itemView);
            }
        } else {
            NullSafeViews.setMarginEnd(0, menuItemViewHolder.itemView);
        }

        // 设置定制样式。
        final Context context = menuView.context;
        // The same horizontal padding goes on both sides of the root, and it is subtracted twice
        // from item widths below to get the room left for text.
        final int itemPaddingStarEnd = ViewFinder.getDimensionPixelSize(context, ViewFinder.isVosRom(
                DisplayUtils.getRomVersion(context)) ? R.dimen.torviria_vlinearmenu_item_paddingstartend_vos5_0 : R.dimen.torviria_vlinearmenu_item_paddingstartend_rom13_5);
        NullSafeViews.setPaddingRelative(menuItemViewHolder.itemRoot, itemPaddingStarEnd, menuItemViewHolder.itemRoot.getPaddingTop(), itemPaddingStarEnd, menuItemViewHolder.itemRoot.getPaddingBottom());

        // 设置菜单的布局方式。
        boolean isRTL = NullSafeViews.isVisible(menuItemViewHolder.titleView);
        // Note that isRTL here is the title view's visibility flag from NullSafeViews.isVisible, which was set just
        // above from whether the title is empty.
        updateItemLayout(menuItemViewHolder.anchorView, isRTL);
        // Land style places icon and title side by side, otherwise they are stacked; the
        // orientation is written only when it differs.
        if (NullSafeViews.isVisible(menuItemViewHolder.titleView)) {
            boolean isUserLandStyle = menuView.isUseLandStyle();
            styleTitle(menuItemViewHolder.titleView, isUserLandStyle);
            int anchorLayoutOrientation = isUserLandStyle ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
            if (menuItemViewHolder.anchorView instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) menuItemViewHolder.anchorView;
                if (linearLayout.getOrientation() != anchorLayoutOrientation) {
                    linearLayout.setOrientation(anchorLayoutOrientation);
                }
            }
        }

        // 重置文本自适应标识。
        menuItem.textScaled = false;

        // A configured minimum width wins; otherwise breakpoint level 1 picks one dimension and
        // any other level picks the other.
        int minMenuItemBaseWidth = menuView.menuItemMinWidth;
        int currentBreakPointLevel = menuView.curBreakPointLevel;
        if (minMenuItemBaseWidth <= 0) {
            if (currentBreakPointLevel == 1) {
                minMenuItemBaseWidth = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_min_menuitem_minwidth_rom16_0);
            } else {
                minMenuItemBaseWidth = ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_small_menuitem_minwidth_rom16_0);
            }
        }

        // With no checkable items, sizing, text, accessibility, click and selection setup are all
        // skipped for this row.
        if (selectableCount > 0) {
            // The special sizing paths apply only on pads with menuType 3; every other case uses
            // adaptSplitScreenItemWidth further down.
            if (DisplayUtils.isPadDevice(menuView.getContext()) && menuType == 3) {
                boolean isFoldScreenExpand = false;
                if (menuView.responsiveState != null) {
                    final int bindDisplayStatus = menuView.responsiveState.displayFlag;
                    final int deviceType = menuView.responsiveState.deviceType;
                    // Counts as expanded for device type 2, for device type 4 or 8, or for device
                    // type 1 when displayFlag is 1 or windowStatus is 16.
                    isFoldScreenExpand = deviceType == 2
                            || (deviceType == 1 ? bindDisplayStatus == 1 || menuView.responsiveState.windowStatus == 16
                            : deviceType == 4 || deviceType == 8);
                }
                if (isFoldScreenExpand && selectableCount == 1) {
                    int minDisplayWidth = getAvailableWidth(containerWidth);
                    int itemWidthDp = displayMode == 0 ? 158 : 226;
                    int itemWidth = DensityUtils.dpToPx(menuView.getContext(), itemWidthDp);
                    ResponsiveState responsiveState = menuView.responsiveState;
                    if (responsiveState != null) {
                        // Device types 8 and 2 use 310 dp and the others 264 dp; the row fills the
                        // available width while the clickable root gets this minimum.
                        if (responsiveState.deviceType != 8 && responsiveState.deviceType != 2) {
                            itemWidth = DensityUtils.dpToPx(menuView.getContext(), 264f);
                        } else {
                            itemWidth = DensityUtils.dpToPx(menuView.getContext(), 310f);
                        }
                    }
                    NullSafeViews.setMinWidth(minDisplayWidth, menuItemViewHolder.itemView);
                    NullSafeViews.setMinWidth(itemWidth, menuItemViewHolder.itemRoot);
                    // The text must fit in the root minus its padding on both sides. For example,
                    // 264 dp at density 2 is 528 px; minus 2 × 24 px that leaves 480 px.
                    adjustTextSize(menuItemViewHolder, menuItem, itemWidth - itemPaddingStarEnd * 2);
                } else if (isFoldScreenExpand && selectableCount == 2) {
                    int minDisplayWidth = getAvailableWidth(containerWidth);
                    int itemWidthDp = displayMode != 0 ? 226 : 158;
                    int itemWidth = DensityUtils.dpToPx(menuView.getContext(), itemWidthDp);
                    // Each of the two items gets half the width, and the root is capped at that
                    // half. With 1000 px, 158 dp at density 3 (474 px) is kept, while 226 dp (678
                    // px) is cut to 500.
                    int halfWidth = minDisplayWidth / 2;
                    if (itemWidth > halfWidth) {
                        itemWidth = halfWidth;
                    }
                    NullSafeViews.setMinWidth(halfWidth, menuItemViewHolder.itemView);
                    NullSafeViews.setMinWidth(itemWidth, menuItemViewHolder.itemRoot);
                    adjustTextSize(menuItemViewHolder, menuItem, itemWidth - itemPaddingStarEnd * 2);
                } else if (isFoldScreenExpand && selectableCount == 3) {
                    // Integer division drops the remainder; for example, 1000 px gives 333 px per
                    // item.
                    int itemWidth = getAvailableWidth(containerWidth) / 3;
                    NullSafeViews.setMinWidth(itemWidth, menuItemViewHolder.itemView);
                    NullSafeViews.setMinWidth(itemWidth, menuItemViewHolder.itemRoot);
                    adjustTextSize(menuItemViewHolder, menuItem, itemWidth - itemPaddingStarEnd * 2);
                } else if (menuView.linearMenuType == 1) {
                    int itemTextMaxWidth = DensityUtils.dpToPx(menuView.getContext(), menuView.itemTextMaxDisplayWidth);
                    int itemTextMinWidth = minMenuItemBaseWidth - itemPaddingStarEnd * 2;
                    int minDisplayWidth = getAvailableWidth(containerWidth);
                    // selectableCount is positive here, so the division is safe; avg is reassigned
                    // to the final root width further down.
                    int avg = minDisplayWidth / selectableCount;
                    // Only the bind of position 0 recomputes the totals, and it loops over every
                    // item, checkable or not.
                    if (position == 0 && menuItemViewHolder.titleView != null && menuItems != null) {
                        oversizedWidthSum = 0;
                        oversizedCount = 0;
                        for (int i = 0; i < menuItems.size(); i++) {
                            MenuItem2 item = (MenuItem2) menuItems.get(i);
                            if (item != null) {
                                int paddedWidth = measureLabelWidth(item, menuItemViewHolder.titleView, itemTextMaxWidth, itemTextMinWidth) + itemPaddingStarEnd * 2;
                                // For example, with 1000 px over 3 items (avg 333) and padded
                                // widths 400, 200 and 250, the sum is 400 and the count is 1.
                                if (paddedWidth > avg) {
                                    oversizedWidthSum += paddedWidth;
                                    oversizedCount++;
                                }
                            }
                        }
                    }

                    int itemWidth = itemTextMaxWidth;
                    if (oversizedCount == 0) {
                        // With no oversized label the text width is the even share minus padding,
                        // for example 333 − 48 = 285.
                        itemWidth = avg - itemPaddingStarEnd * 2;
                    } else {
                        // 剩余宽度。
                        final int spareWidth = minDisplayWidth - oversizedWidthSum;
                        // 剩余Item数量。
                        final int spareItemCount = selectableCount - oversizedCount;
                        // In the example, index becomes (1000 − 400) / 2 = 300, the even share of
                        // the leftover width.
                        int index;
                        // When oversized labels use up every checkable slot (the count can even
                        // exceed it), adjusting is turned off and there is no leftover share.
                        if (spareItemCount <= 0) {
                            allowWidthAdjust = false;
                            index = 0;
                        } else {
                            // 剩余宽度均分。
                            index = spareWidth / spareItemCount;

                            // Only position 0 re-evaluates allowWidthAdjust; every other position
                            // reads the value it stored.
                            if (position == 0) {
                                boolean allBelowThreshold = true;
                                int thresholdWidth = index;
                                if (menuItemViewHolder.titleView != null && menuItems != null) {
                                    for (int j = 0; j < menuItems.size(); j++) {
                                        MenuItem2 item = (MenuItem2) menuItems.get(j);
                                        if (item != null) {
                                            int textWidth = measureLabelWidth(item, menuItemViewHolder.titleView, itemTextMaxWidth, itemTextMinWidth) + itemPaddingStarEnd * 2;
                                            // 未超出平均宽度但超出均分宽度时，不允许宽度调整。
                                            if (textWidth <= avg) {
                                                if (textWidth > thresholdWidth) {
                                                    allBelowThreshold = false;
                                                }
                                            }

                                        }
                                    }
                                }
                                // In the example, padded widths 200 and 250 both fit within 300,
                                // so adjusting stays on; a padded width of 320 would fit 333 but
                                // not 300, which turns it off.
                                allowWidthAdjust = allBelowThreshold;
                            }
                        }
                        int labelWidth = measureLabelWidth(menuItem, menuItemViewHolder.titleView, itemTextMaxWidth, itemTextMinWidth);

                        if (allowWidthAdjust) {
                            // When adjusting, an oversized label keeps its own width and any other
                            // label takes the leftover share minus padding. For example, label 352
                            // against 285 keeps 352, while label 152 gets 300 − 48 = 252.
                            if (labelWidth > avg - itemPaddingStarEnd * 2) {
                                itemWidth = labelWidth;
                            } else {
                                itemWidth = index - itemPaddingStarEnd * 2;
                            }
                        } else {
                            // When not adjusting, every label below the cap takes the widest such
                            // label, while a label at the cap keeps the initial itemTextMaxWidth.
                            if (labelWidth < itemTextMaxWidth) {
                                // 缓存最大宽度
                                if (maxTextWidth == 0) {
                                    if (menuItems != null) {
                                        maxTextWidth = 0;
                                        for (int k = 0; k < menuItems.size(); k++) {
                                            MenuItem2 item = (MenuItem2) menuItems.get(k);
                                            if (item != null) {
                                                int candidateWidth = measureLabelWidth(item, menuItemViewHolder.titleView, itemTextMaxWidth, itemTextMinWidth);
                                                // Only labels below the cap compete, so a clamped
                                                // label never raises the cached width; the cache
                                                // lasts until setMenuData clears it.
                                                if (candidateWidth < itemTextMaxWidth) {
                                                    if (candidateWidth > maxTextWidth) {
                                                        maxTextWidth = candidateWidth;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                itemWidth = maxTextWidth;
                            }
                        }
                        // The text width is turned back into a root width by adding padding on
                        // both sides, for example 252 + 48 = 300.
                        avg = itemWidth + itemPaddingStarEnd * 2;
                    }

                    // Only the clickable root's minimum width is set on this path, not the row's.
                    NullSafeViews.setMinWidth(avg, menuItemViewHolder.itemRoot);
                    adjustTextSize(menuItemViewHolder, menuItem, itemWidth);

                } else {
                    // The menu view works out the width from the container width, base minimum
                    // width, checkable count, margins, padding and display mode.
                    int minDisplayWidth = VLinearMenuView.adaptSplitScreenItemWidth(menuView, containerWidth, minMenuItemBaseWidth, selectableCount, endMargin, menuView.paddingStart, menuView.paddingEnd, displayMode);
                    setItemWidth(menuItemViewHolder, minDisplayWidth);
                    adjustTextSize(menuItemViewHolder, menuItem, minDisplayWidth - itemPaddingStarEnd * 2);
                }
            } else {
                // Same sizing as the fallback above, but the title is set directly without the
                // shrink step.
                int minDisplayWidth = VLinearMenuView.adaptSplitScreenItemWidth(menuView, containerWidth, minMenuItemBaseWidth, selectableCount, endMargin, menuView.paddingStart, menuView.paddingEnd, displayMode);
                setItemWidth(menuItemViewHolder, minDisplayWidth);
                menuItemViewHolder.titleView.setText(menuItem.title);
            }

            // adjustTextSize has already set the text when it shrank the font; in every other case
            // the title is set here.
            if (NullSafeViews.isVisible(menuItemViewHolder.titleView) && !menuItem.textScaled) {
                menuItemViewHolder.titleView.setText(menuItem.title);
            }

            // 控件设置。
            NullSafeViews.setImportantForAccessibility(2, menuItemViewHolder.iconView);
            // In Android's importantForAccessibility constants, 2 means no and 4 means
            // no-hide-descendants, so only the root's description and delegate reach accessibility
            // services.
            NullSafeViews.setImportantForAccessibility(2, menuItemViewHolder.titleView);
            NullSafeViews.setImportantForAccessibility(4, menuItemViewHolder.anchorView);
            menuItemViewHolder.itemRoot.setContentDescription(LayoutUtils.isBlank(menuItem.title) ? null : menuItem.title);
            // A fresh delegate is made on each bind and carries the selected flag as it stands at
            // this bind.
            ViewCompat.setAccessibilityDelegate(menuItemViewHolder.itemRoot, new SelectedStateDelegate(menuItem.selected));
            // The lambda captures only the order; clickMenuItem looks the item up again when the
            // click happens.
            menuItemViewHolder.itemRoot.setOnClickListener(v -> clickMenuItem(this, menuItem.order));
            NullSafeViews.setFocusable(menuItemViewHolder.itemRoot, true);
            NullSafeViews.setVisibility(View.VISIBLE, menuItemViewHolder.itemView);

            // 记录菜单项绑定的视图。
            menuItem.inflated = true;
            // The item records the views bound to it; the icon view goes into its moreButton
            // field.
            menuItem.primaryView = menuItemViewHolder.itemView;
            menuItem.secondaryView = menuItemViewHolder.itemRoot;
            menuItem.tertiaryView = menuItemViewHolder.anchorView;
            menuItem.moreButton = menuItemViewHolder.iconView;
            menuItem.titleView = menuItemViewHolder.titleView;

            // On pads with the symbol engine enabled, a valid symbol drawable is tinted through
            // the engine and centered; every other case tints the icon view directly.
            if (DisplayUtils.isPadDevice(menuView.getContext())) {
                Drawable drawable = menuItem.icon == null ? null : menuItem.icon;
                if (PritaDexHelper.isEngineEnabled()) {
                    if (PritaDexHelper.getInstance().isValidSymbol(drawable) && menuView.menuIconTintList != null) {
                        PritaDexHelper.getInstance().setSymbolColorStateList(drawable, 0, menuView.menuIconTintList);
                        if (menuItemViewHolder.iconView != null) {
                            menuItemViewHolder.iconView.setScaleType(ImageView.ScaleType.CENTER);
                        }
                    } else {
                        NullSafeViews.setTint(menuItemViewHolder.iconView, menuView.menuIconTintList);
                    }
                } else {
                    NullSafeViews.setTint(menuItemViewHolder.iconView, menuView.menuIconTintList);
                }
            } else {
                NullSafeViews.setTint(menuItemViewHolder.iconView, menuView.menuIconTintList);
            }
            com.torviria.core.utils.ViewColorUtils.setTextColor(menuItemViewHolder.titleView, menuView.menuTitleTintList);
            menuItem.setEnabled(menuItem.enabled);

            // 设置选中状态。
            boolean singleChoiceSelectable = menuView.menuSelectedChoiceMode == 0;
            boolean multipleChoiceSelectable = menuView.menuSelectedChoiceMode == 2;
            // Mode 0 and mode 2 mirror each item's own checked flag. In any other mode, only the
            // last checked item in menuView.menuItems is shown as selected, which keeps a single item
            // selected.
            if (!singleChoiceSelectable) {
                if (!multipleChoiceSelectable) {
                    MenuItem2 checkedItem = null;
                    for (int i = 0; i < CompatUtils.sizeOf(menuView.menuItems); i++) {
                        MenuItem2 item = (MenuItem2) CompatUtils.getListItem(i, menuView.menuItems);
                        if (item == null) {
                            continue;
                        }
                        if (item.selected) {
                            checkedItem = item;
                        }
                    }
                    boolean isCurrentItemChecked = menuItem == checkedItem;
                    // setSelected is called only when the row's current selected state differs
                    // from the target.
                    if (menuItemViewHolder.itemView.isSelected() != isCurrentItemChecked) {
                        menuItem.setSelected(isCurrentItemChecked);
                    }
                } else if (menuItemViewHolder.itemView.isSelected() != menuItem.selected) {
                    menuItem.setSelected(menuItem.selected);
                }
            } else if (menuItemViewHolder.itemView.isSelected() != menuItem.selected) {
                menuItem.setSelected(menuItem.selected);
            }

            // Applied at the end of every bind that has checkable items.
            NullSafeViews.applyAlpha(menuItemViewHolder.itemRoot, 1f);
        }
    }

    /**
     * Styles a visible title: bounds-based width, weight 500 typeface on pads or weight level 50
     * elsewhere, a text size resource, end ellipsis, a font-level limit, and a start or top gap
     * depending on land style.
     */
    public final void styleTitle(TextView titleView, boolean useLandStyle) {
        titleView.setUseBoundsForWidth(true);
        titleView.setShiftDrawingOffsetForStartOverhang(true);
        titleView.setElegantTextHeight(true);
        if (DisplayUtils.isPadDevice(menuView.getContext())) {
            titleView.setTypeface(FontWeights.typefaceOf(500));
        } else {
            FontWeights.setWeightLevel(titleView, 50);
        }

        ResponsiveState state = menuView.responsiveState;
        float romVersion = menuView.getRomVersion();
        Context context = titleView.getContext();
        boolean isFoldExpand = state != null && state.deviceType == 2;
        // The rom13_5 size is used when the new style is off or device type is 2; otherwise VOS
        // 5.0 or later picks vos6_0 and anything earlier picks vos5_0.
        int textSizeRes = ReflectUtils.isNewStyle() && !isFoldExpand ? (DisplayUtils.isVosVersionAtLeast(context, 5.0F) ? R.dimen.torviria_vlinearmenu_item_text_size_vos6_0 : R.dimen.torviria_vlinearmenu_item_text_size_vos5_0) : R.dimen.torviria_vlinearmenu_item_text_size_rom13_5;
        TypedValue textSizeTypeValue = new TypedValue();
        // Reading the raw TypedValue keeps the resource's own unit, which is then passed to
        // setTextSize together with the value.
        titleView.getResources().getValue(textSizeRes, textSizeTypeValue, true);
        NullSafeViews.setTextSize(titleView, textSizeTypeValue.getComplexUnit(), TypedValue.complexToFloat(textSizeTypeValue.data));

        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutUtils.resetFontSizeIfNeeded(menuView.context, titleView, menuView.maxFontLevel);

        // Land style puts the gap before the title horizontally; the stacked style puts the same
        // gap above it.
        NullSafeViews.setMarginStart(useLandStyle ? CompatUtils.getItemTitleTopMargin(menuView.context, displayMode) : 0, titleView);
        NullSafeViews.setMarginTop(useLandStyle ? 0 : CompatUtils.getItemTitleTopMargin(menuView.context, displayMode), titleView);
    }

    /**
     * The flag comes from onBindViewHolder as the title's visibility; it sets the container's top
     * padding and the anchor's gravity.
     */
    public final void updateItemLayout(View anchorView, boolean isRTL) {
        if (anchorView == null) {
            return;
        }

        int topMarginRes = 0;
        ResponsiveState responsiveState = menuView.responsiveState;
        float romVersion = menuView.getRomVersion();
        // A top-margin resource is picked only when displayMode is non-zero and the flag is true;
        // otherwise the padding is reset to 0.
        if (displayMode != 0) {
            if (isRTL) {
                topMarginRes = ViewFinder.isVosRom(romVersion)
                        ? DisplayUtils.isVosVersionAtLeast(anchorView.getContext(), 5.0F)
                        ? R.dimen.torviria_vlinearmenu_item_top_margin_immersive_vos6_0 :
                        R.dimen.torviria_vlinearmenu_item_top_margin_immersive_vos5_0 : R.dimen.torviria_vlinearmenu_item_top_margin_immersive_rom13_5;

            }
        }

        // The padding goes on the anchor's parent, not on the anchor itself.
        View container = (View) anchorView.getParent();
        int topMargin = topMarginRes == 0 ? 0 : ViewFinder.getDimensionPixelSize(anchorView.getContext(), topMarginRes);
        NullSafeViews.setPaddingTop(topMargin, container);

        // 默认居中显示，满足条件时水平居中。
        int gravityMode = Gravity.CENTER;
        if (displayMode != 0 && isRTL) {
            gravityMode = Gravity.CENTER_HORIZONTAL;
        }

        if (anchorView.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = anchorView.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                // Gravity is written, and the params re-set, only for FrameLayout params and only
                // when the value changes.
                if (((FrameLayout.LayoutParams) params).gravity != gravityMode) {
                    ((FrameLayout.LayoutParams) params).gravity = gravityMode;
                    anchorView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 设置标题最大行数与菜单项宽度。
     *
     * @param width 每个菜单项的宽度。
     */
    public final void setItemWidth(MenuItemViewHolder menuItemViewHolder, int width) {
        Context context = menuView.context;
        // The maximum line count comes from an integer resource chosen by whether the ROM counts
        // as VOS.
        int maxLines = ViewFinder.getInteger(context, ViewFinder.isVosRom(
                DisplayUtils.getRomVersion(context)) ? R.integer.torviria_vlinearmenu_item_title_maxline_vos5_0 : R.integer.torviria_vlinearmenu_item_title_maxline_rom13_5);
        menuItemViewHolder.titleView.setMaxLines(maxLines);

        // Only the clickable root gets the minimum width; the row keeps its own.
        NullSafeViews.setMinWidth(width, menuItemViewHolder.itemRoot);
    }

    /**
     * Shrinks the title one step when its single-line width exceeds displayWidth, and marks the
     * item so onBindViewHolder does not set the text again. For example, a 300 px title in 280 px
     * at scaledDensity 3 loses 3 px of size.
     */
    public final void adjustTextSize(MenuItemViewHolder holder, MenuItem2 menuItem, final int displayWidth) {
        if (holder.titleView == null || TextUtils.isEmpty(menuItem.title)) {
            return;
        }

        // 文本单行宽度超出可用宽度时缩小字号。
        final String text = menuItem.title;
        Paint paint = holder.titleView.getPaint();
        // Measures the whole title on one line with the view's paint; with no paint the width is
        // 0, so nothing shrinks.
        int textOneLineWidth = (int) (paint != null && !TextUtils.isEmpty(text) ? paint.measureText(text) : 0);
        // A non-positive displayWidth never triggers shrinking.
        if (textOneLineWidth > displayWidth && displayWidth > 0 && !TextUtils.isEmpty(menuItem.title)) {
            // 标记为已经进行的自适应操作。
            menuItem.textScaled = true;
            final float initTextSize = holder.titleView.getTextSize();
            final float fontScaleCurrent = menuView.getContext().getResources().getConfiguration().fontScale;
            float finalScaleDensity = menuView.getContext().getResources().getDisplayMetrics().scaledDensity;
            // When a font-level cap is set and the system level exceeds it, the step uses the
            // capped scale times density instead of scaledDensity.
            if (menuView.maxFontLevel != -1 &&
                    LayoutUtils.getFontSizeLevel(menuView.getContext()) > menuView.maxFontLevel) {
                finalScaleDensity = LayoutUtils.getCurrentLimitScale(menuView.maxFontLevel) * menuView.getContext().getResources().getDisplayMetrics().density;
            }
            if (holder.titleView.getTextSize() < initTextSize) {
                com.torviria.core.utils.WidgetLog.d("VLinearMenuView", "dealTextSizeAndMaxLines, holder.menuTittle.getTextSize() < initTextSize, return");
            } else {
                NullSafeViews.setTextSize(holder.titleView, TypedValue.COMPLEX_UNIT_PX, holder.titleView.getTextSize() - 1 * finalScaleDensity);
                if (ReflectUtils.isNewStyle()) {
                    // 缩小字号后仍放不下时，允许显示两行。
                    String titleText = menuItem.title;
                    Paint titlePaint = holder.titleView.getPaint();
                    int titleWidth = (int) (titlePaint != null && !TextUtils.isEmpty(titleText) ? titlePaint.measureText(titleText) : 0);
                    // The title is measured again at the smaller size; if it still overflows,
                    // bottom padding is added and two lines are allowed.
                    if (displayWidth < titleWidth) {
                        NullSafeViews.setPaddingBottom(ViewFinder.getDimensionPixelSize(menuView.getContext(), R.dimen.torviria_vlinearmenu_item_margin_bottom_immersive_rom16_0), holder.titleView);
                        holder.titleView.setMaxLines(2);
                    }
                    VLinearMenuView.logMessageValueTag(LogFormatter.format(displayWidth, titleWidth, "dealTextSizeAndMaxLines displayWidth = ", ", textOneLineWidth = ", ", finalScaleDensity = "), finalScaleDensity, "VLinearMenuView");
                }

                if (NullSafeViews.isVisible(holder.titleView) && menuItem.textScaled) {
                    // Sets the text after the size change so it is laid out at the new size.
                    holder.titleView.setText(menuItem.title);
                }
            }
        }
        VLinearMenuView.logMessageValueTag(new StringBuilder("onBindViewHolder isSupportAutoAdjustItemWidth = ").append(menuView.supportAutoAdjustItemWidth)
                .append(", textOneLineNeedWidth = ").append(textOneLineWidth).append(", itemTextWidthByLimit = "), displayWidth,
                "VLinearMenuView");
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals menuType for every row. Type 1 picks the icon-only layout and type 2 the
        // title-right layout. Type 3 picks one of two title-bottom layouts by displayMode when the
        // menu view reports a match. Anything else keeps the title-bottom layout.
        int itemLayoutResource = menuView.titleBottomItemLayout;
        if (viewType == 1) {
            itemLayoutResource = menuView.iconOnlyItemLayout;
        } else if (viewType == 2) {
            itemLayoutResource = menuView.titleRightItemLayout;
        } else if (viewType == 3) {
            if (menuView.isItemLayoutMatched()) {
                itemLayoutResource = displayMode == 1 ? R.layout.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5 :
                        R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5;
            }
        }

        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutResource, parent, false);
        MenuItemViewHolder holder = new MenuItemViewHolder(itemView);
        // Each field is looked up by id and is null when the layout lacks that id.
        holder.iconView = itemView.findViewById(R.id.icon);
        holder.titleView = itemView.findViewById(R.id.title);
        holder.itemView = itemView;
        holder.itemRoot = itemView.findViewById(R.id.item_root);
        holder.anchorView = itemView.findViewById(R.id.item_anchorview);
        return holder;
    }

    public final int getAvailableWidth(int containerWidth) {
        // For type 0, the menu's start and end padding are removed, for example 880 − 32 − 32 =
        // 816; other types use the width as given.
        return menuView.linearMenuType == 0 ? containerWidth - menuView.paddingStart - menuView.paddingEnd : containerWidth;
    }

    /**
     * The width an item's label takes: its title measured with the view's paint (or its icon's
     * width when untitled), kept between minWidth and maxWidth. (Was CompatUtilsPending.measureItemWidth.)
     */
    public static int measureLabelWidth(MenuItem2 item, TextView view, int maxWidth, int minWidth) {
        Paint paint = view.getPaint();
        // Without a paint the label counts as minWidth.
        if (paint == null) {
            return minWidth;
        }
        int width;
        if (TextUtils.isEmpty(item.title)) {
            // An untitled item without an icon also counts as minWidth.
            width = item.icon != null ? item.icon.getIntrinsicWidth() : minWidth;
        } else {
            width = (int) paint.measureText(item.title);
        }
        // minWidth is applied last, so it wins when it exceeds maxWidth. With min 100 and max 300,
        // text of 500 gives 300 and text of 40 gives 100.
        return Math.max(minWidth, Math.min(width, maxWidth));
    }
}

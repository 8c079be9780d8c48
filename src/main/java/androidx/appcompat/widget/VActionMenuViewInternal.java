/*
 * Lays out a toolbar's menu item views in a horizontal LinearLayout and decides whether each item
 * is shown inline or kept in storeViews for a drop-down popup opened by the item with id 65521.
 * createMenuItem builds an item and asks moveToOverflow where it goes. refreshStoreMenus and
 * updateMenuItems later move items between the layout and storeViews as the allowed show count
 * changes, adding or detaching the 65521 item as needed. Expanding an action view inserts it in
 * its item's place and parks some children in hiddenViews, which collapsing puts back.
 * reflowMenuItems, beginMenuUpdate and finishMenuUpdate form a guard, so a reflow requested during
 * an update runs once afterwards.
 */
package androidx.appcompat.widget;

import com.torviria.widget.toolbar.R;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.appcompat.widget.view.VMenuItemView;
import androidx.work.w_2;

import anim.AnimationEndListener;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import app.sps.DisplayUtils;
import flag.MenuFlagUtils;
import linearmenu.LinearMenuApi;
import menu.LinearMenuController;
import menu.LinearMenuItem;
import app.view.ToolbarMenuItem;
import app.popup.helper.DropDownListItem;
import app.toolbar.MenuItemActionHandler;
import app.toolbar.MenuPresenterImpl;
import app.util2.ReflectUtils;
import app.search.SearchBarApi;
import size.ActionViewSizeUtils;
import app.symbol.MenuTintUtils;
import app.symbol.ToolbarHelper;
import app.ui.text.CircleSearchSmearConfig;
import app.ui.text.LayoutUtils;
import app.ui.theme.CompatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * VToolbar 的菜单布局，负责菜单子项的添加、存储到弹窗以及 ActionView 的展开与折叠。
 */
public class VActionMenuViewInternal extends LinearLayout implements View.OnClickListener, MenuItemActionHandler {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Views taken out of the layout while an action view is expanded. onActionViewCollapsed
     * re-inserts them and clears the list; getHideMenuItem and other handlers' reflow checks read
     * it through getHiddenViews.
     */
    public final ArrayList hiddenViews = new ArrayList<>();
    /**
     * May be null; onClick then drops clicks on ordinary items, while tree-menu items are still
     * forwarded to the linear menu.
     */
    public g3_2 onMenuItemClickListener;
    /**
     * True between beginMenuUpdate and finishMenuUpdate. A reflowMenuItems call made meanwhile
     * only sets menuUpdatePending, and finishMenuUpdate then runs one more reflow.
     */
    public boolean menuUpdating = false;
    public boolean menuUpdatePending = false;
    /**
     * addExpandedActionView, updateActionViewExpandState and reflowMenuItems cast this to
     * MenuPresenterImpl, so it must be set to that type before any of them runs.
     */
    public h3_2 menuPresenter;
    public AdapterView.OnItemClickListener popupItemClickListener;
    public final VToolbarInternal toolbarInternal;
    public final VToolbar toolbar;
    public View expandedActionView;
    /**
     * Items removed from the toolbar to be listed in the popup instead. Items pushed out from the
     * end are inserted at index 0, so the list stays in toolbar order. refreshStoreMenus takes
     * items back from the front, and removeAllViews empties the list.
     */
    public final ArrayList storeViews = new ArrayList<>();
    // 暂存弹窗标记
    public VListPopupWindow popupWindow;
    // 树形菜单列表，在syncVLinearMenuItem()方法中用于向VLinearMenuView同步点击事件。
    public List vLinearMenuList = new ArrayList<>();
    // 弹窗中显示在存储菜单之前的菜单列表。
    public final ArrayList overflowViews = new ArrayList<>();
    /**
     * When non-null, updateActionViewExpandState uses this item instead of searching the laid-out
     * items for one to expand.
     */
    public ToolbarMenuItem pendingMenuItem;

    /**
     * Needs both the public toolbar and its internal side: the toolbar supplies popup and
     * tree-menu settings and the maximum show count, and the internal object supplies the current
     * show count used for overflow decisions.
     */
    public VActionMenuViewInternal(
        Context context, VToolbar toolbar, VToolbarInternal toolbarInternal) {
        super(context, null, -1, -1);
        this.toolbarInternal = toolbarInternal;
        this.toolbar = toolbar;
        setGravity(Gravity.CENTER_VERTICAL);
        ViewColorUtils.setClipChildren(this, false);
        setId(R.id.torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0);
    }

    @Override
    public final LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Only this class's LayoutParams pass. The casts in onActionViewExpanded and the itemType
     * checks elsewhere expect children to carry them.
     */
    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * getExpandedActionViewLayoutParams builds on this, so action views wrap their content in the
     * usual horizontal orientation.
     */
    @Override
    public final LayoutParams generateDefaultLayoutParams() {
        LayoutParams params = null;
        if (getOrientation() == LinearLayout.VERTICAL) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    @Override
    public final void onClick(View view) {
        // Maps the clicked view back to its item; a view without an item is ignored.
        final ToolbarMenuItem menuItem = ToolbarHelper.getMenuItem(view);
        if (menuItem == null) {
            return;
        }
        // A busy or searching search bar consumes the click, and nothing else happens for it.
        if (!collapseActiveActionView()) {
            return;
        }
        // When showStorePopupWindow finds nothing to list, it returns false and the click falls
        // through to the listener like any other item.
        if (menuItem.itemId == 65521 && popupWindow != null && toolbar.isUseVToolbarMenuPopupWindow()) {
            // 点击更多，展示弹窗
            if (showStorePopupWindow(menuItem.getActiveView())) {
                return;
            }
        }
        // Items with uiMode 1 were mirrored from the linear menu in updateMenuItems, so their
        // click is replayed on that menu as well.
        if (menuItem.uiMode == 1) {
            // 树形菜单，调用树形菜单同样的点击事件
            syncVLinearMenuItem(menuItem);
        } else {
            if (onMenuItemClickListener == null) {
                return;
            }
        }
        // Reached for a tree-menu item even when onMenuItemClickListener is null, so the listener
        // is only called when one has been set.
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.e(menuItem);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Collects one id for each child that comes after the first action view (itemType 2), in
     * layout order. The id comes from the view's item tag, otherwise from its LayoutParams'
     * menuItem, otherwise it is -1. For example, children [A, actionView, B, C] give [A is
     * skipped] [B.id, C.id]. A second itemType-2 child is passed over without adding an id.
     */
    public List<Integer> getActiveActionViewEndItemIds() {
        List<Integer> ids = new ArrayList<>();
        int firstActiveActionIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            final View curView = ViewColorUtils.getChildSafely(this, i);
            // Children that are missing or lack this class's LayoutParams are skipped entirely and
            // add no -1 entry.
            if (curView == null || !(curView.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            final LayoutParams layoutParams = (LayoutParams) curView.getLayoutParams();
            if (layoutParams.itemType == 2) {
                if (firstActiveActionIndex < 0) {
                    // ACTION_VIEW 第一个标记
                    firstActiveActionIndex = i;
                }
            } else {
                if (firstActiveActionIndex >= 0) {
                    int itemId = -1;
                    if (curView.getParent() == this) {
                        Object menuItem = ViewColorUtils.getTag(R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, curView, null);
                        if (menuItem instanceof ToolbarMenuItem) {
                            itemId = ((ToolbarMenuItem) menuItem).itemId;
                        } else {
                            if (curView.getLayoutParams() instanceof LayoutParams) {
                                ToolbarMenuItem menuItem1 = ((LayoutParams) curView.getLayoutParams()).menuItem;
                                if (menuItem1 != null) {
                                    itemId = menuItem1.itemId;
                                }
                            }
                        }
                    }
                    ids.add(itemId);
                }
            }
        }
        return ids;
    }

    /**
     * 折叠 ActionView 时，移除 ActionView 并将之前隐藏的菜单按原位置恢复
     */
    @Override
    public final void onActionViewCollapsed(ToolbarMenuItem menuItem) {
        // The index is read before removal so the hidden views return to the action view's slot.
        // If the action view is not a child, the index is -1, and addView(view, -1) appends them
        // at the end. Each view goes in at that same index, working backwards through the list, so
        // hiddenViews[0] ends up first.
        final View actionView = menuItem.actionView;
        final int actionViewIndex = indexOfChild(actionView);
        ViewColorUtils.removeChildView(this, actionView);
        for (int i = hiddenViews.size() - 1; i >= 0; i--) {
            // 将之前隐藏的MenuItem显示出来
            addView((View) hiddenViews.get(i), actionViewIndex);
        }
        hiddenViews.clear();
        requestLayout();
    }

    /**
     * Marks the view as an action view (itemType 2) with expandedView set. It goes at the index of
     * the view of the presenter's expandedItemId item, at 0 when that item exists but its view is
     * not a child, and at the end when no item matches that id.
     */
    @Override
    public final void addExpandedActionView(View expandedActionView) {
        this.expandedActionView = expandedActionView;
        final LayoutParams params = getExpandedActionViewLayoutParams();
        params.expandedView = true;
        this.expandedActionView.setLayoutParams(params);
        int insertIndex = -1;
        final ToolbarMenuItem item = ToolbarHelper.findMenuItem(this,
                ((MenuPresenterImpl) getMenuPresenter()).expandedItemId);
        if (item != null) {
            // 寻找ActionView要显示的位置
            insertIndex = indexOfChild(item.getActiveView());
            if (insertIndex < 0) {
                // 如果 MenuItem 的 View 不在布局中，则将对应的 ActionView 放到头部
                insertIndex = 0;
            }
        }
        if (insertIndex < 0) {
            // 如果 MenuItem 没找到，则将对应的 ActionView 放到尾部
            insertIndex = getChildCount();
            if (insertIndex > Integer.MAX_VALUE) {
                insertIndex = Integer.MAX_VALUE;
            }
        }
        ViewColorUtils.addChildView(this, this.expandedActionView, insertIndex, params);
        requestLayout();
    }

    /**
     * Clears expandedActionView whatever view is passed in. Unlike onActionViewCollapsed, it does
     * not bring back hiddenViews.
     */
    @Override
    public final void removeExpandedActionView(View expandedActionView) {
        indexOfChild(expandedActionView);
        ViewColorUtils.removeChildView(this, expandedActionView);
        requestLayout();
        this.expandedActionView = null;
    }

    /**
     * when MenuItem.expandActionView is called
     */
    @Override
    public final void onActionViewExpanded(ToolbarMenuItem menuItem) {
        // The action view takes the index of the item's active view, so it appears in that item's
        // place. When there is no active view, or it is not a child, -1 is passed to addChildView.
        final View expandedActionView = menuItem.actionView;
        final LayoutParams lp = getExpandedActionViewLayoutParams();
        lp.menuItem = menuItem;
        expandedActionView.setLayoutParams(lp);
        // 寻找ActionView要显示的位置,如果没找到则会添加在尾部
        final View activeView = menuItem.getActiveView();
        final int insertIndex = activeView == null ? -1 : indexOfChild(activeView);
        ViewColorUtils.addChildView(this, expandedActionView, insertIndex, lp);
        // Walks backwards so that removeViewAt does not shift indices still to be visited.
        // Children flagged expandedView that are not action views go into hiddenViews in reverse
        // layout order. This loop casts every child's LayoutParams to this class's type.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            if (childParams.itemType != 2 && childParams.expandedView) {
                removeViewAt(i);
                hiddenViews.add(child);
            }
        }
        requestLayout();
    }

    /**
     * Stored items belong to the same menu as the children, so they are dropped together.
     * hiddenViews and overflowViews are left as they are.
     */
    @Override
    public final void removeAllViews() {
        storeViews.clear();
        super.removeAllViews();
    }

    /**
     * Returns the first child whose params mark it as an action view (itemType 2), or null when
     * there is none. collapseActiveActionView relies on this.
     */
    public View getCurActiveActionView() {
        for (int i = 0; i < getChildCount(); i++) {
            final View curView = ViewColorUtils.getChildSafely(this, i);
            if (curView != null && curView.getLayoutParams() instanceof LayoutParams) {
                final LayoutParams layoutParams = (LayoutParams) curView.getLayoutParams();
                if (layoutParams.itemType == 2) {
                    return curView;
                }
            }
        }
        return null;
    }

    /**
     * 绘制子View后，根据VToolbar的设置刷新子View
     */
    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // When the toolbar requests it, each child is invalidated again right after being drawn,
        // so it is redrawn on the next frame.
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (toolbar.isDrawableChildInvalidate()) {
            child.invalidate();
        }
        return ret;
    }

    @Override
    public List<View> getHiddenViews() {
        // Returns the live list, which reflowMenuItems reads through the MenuItemActionHandler
        // interface.
        return hiddenViews;
    }

    public h3_2 getMenuPresenter() {
        return menuPresenter;
    }

    public void setMenuPresenter(h3_2 menuPresenter) {
        this.menuPresenter = menuPresenter;
    }

    public void setPopupWindowItemClickListener(AdapterView.OnItemClickListener popupItemClickListener) {
        this.popupItemClickListener = popupItemClickListener;
    }

    public void setOverflowReserved(boolean reserved) {}

    /**
     * Laid-out items come first, followed by hidden ones. Items in storeViews are not included.
     */
    public List<ToolbarMenuItem> getAllMenuItem() {
        List<ToolbarMenuItem> list = new ArrayList<>();
        CompatUtils.addAll(list, getCurrentMenuItems());
        CompatUtils.addAll(list, getHideMenuItem());
        return list;
    }

    /**
     * Items appear in layout order. Children for which ToolbarHelper finds no item are left out.
     */
    public List<ToolbarMenuItem> getCurrentMenuItems() {
        List<ToolbarMenuItem> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            CompatUtils.addIfNotNull(list, ToolbarHelper.getMenuItem(getChildAt(i)));
        }
        return list;
    }

    public List<ToolbarMenuItem> getHideMenuItem() {
        List<ToolbarMenuItem> list = new ArrayList<>();
        for (int i = 0; i < CompatUtils.size(hiddenViews); i++) {
            CompatUtils.addIfNotNull(list, ToolbarHelper.getMenuItem((View) CompatUtils.get(i, hiddenViews)));
        }
        return list;
    }

    /**
     * 获取最后一个显示的Menu
     *
     * @return 最后一个可见的Menu，没有则返回null
     */
    public ToolbarMenuItem getLastMenu() {
        // Scans from the end, so trailing invisible items are skipped. The 65521 item counts like
        // any other, which callers rely on to detect it.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // 获取最后一个Menu
            ToolbarMenuItem lastMenuItem = ToolbarHelper.getMenuItem(getChildAt(i));
            if (lastMenuItem != null && lastMenuItem.isVisible()) {
                return lastMenuItem;
            }
        }
        return null;
    }

    public List<ToolbarMenuItem> getStoreViews() {
        return storeViews;
    }

    /**
     * 获得VToolbar可见子项
     */
    public List<ToolbarMenuItem> getVisibleMenuCount() {
        // Returns a list, not a number; callers use size(). Hidden items are included. Null
        // entries pass the filter and are kept.
        List<ToolbarMenuItem> menuItems = getAllMenuItem();
        List<ToolbarMenuItem> visibleMenuCount = new ArrayList<>();
        for (ToolbarMenuItem listMenu : menuItems) {
            if (listMenu != null && !listMenu.isVisible()) {
                continue;
            }
            visibleMenuCount.add(listMenu);
        }
        return visibleMenuCount;
    }

    /**
     * 按照 order 顺序插入MenuItem
     *
     * @param child          Menu view to add
     * @param order          order of menu item, 65535 表示添加到尾部
     * @param layoutParams   A set of layout options for the menu item
     */
    public final void addViewAtMenuPosition(View child, int order, LayoutParams layoutParams) {
        // 寻找最合适的位置添加 View
        int menuCount = getChildCount();
        int position;
        // position is the slot just after the child at position - 1. Order 65535 stops at the
        // first step, which appends. Otherwise the loop stops just after the last child whose item
        // order is <= order, so equal orders go after the existing ones, and children without an
        // item are stepped over. For example, orders [1, 3, 5] with order 4 stop at position 2 and
        // insert between 3 and 5. At position 0, getChildAt(-1) is null, which ends the loop at
        // the front.
        for (position = menuCount; position >= 0; position--) {
            // 从后向前寻找第一个 order 值 小于等于 传入的 order 值的MenuItem
            View menuView = getChildAt(position - 1);
            if (menuView == null) {
                // 如果查找 order 值不就合适 或者 就是空的，则将 View 放到最前面
                position = 0;
                break;
            }
            if (order == 65535) {
                break;
            }
            ToolbarMenuItem menuItem = ToolbarHelper.getMenuItem(menuView);
            if (menuItem != null) {
                // 判断 order 值是否合适
                if (menuItem.order <= order) {
                    break;
                }
            }
        }
        addView(child, position, layoutParams);
    }

    /**
     * Returns a fresh object on each call. itemType 2 is what getCurActiveActionView and
     * getActiveActionViewEndItemIds look for.
     */
    private LayoutParams getExpandedActionViewLayoutParams() {
        LayoutParams params = generateDefaultLayoutParams();
        // 标记为 ActionView 类型
        params.itemType = 2;
        return params;
    }

    public void setOnMenuItemClickListener(g3_2 onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * These static accessors expose this instance's lists, listeners, popup and
     * syncVLinearMenuItem to code that holds the view as an argument.
     */
    public static ArrayList getOverflowViews(VActionMenuViewInternal vActionMenuViewInternal) {
        return vActionMenuViewInternal.overflowViews;
    }

    public static AdapterView.OnItemClickListener getPopupItemClickListener(VActionMenuViewInternal vActionMenuViewInternal) {
        return vActionMenuViewInternal.popupItemClickListener;
    }

    public static ArrayList getStoreViewList(VActionMenuViewInternal vActionMenuViewInternal) {
        return vActionMenuViewInternal.storeViews;
    }

    public static g3_2 getMenuItemClickListener(VActionMenuViewInternal vActionMenuViewInternal) {
        return vActionMenuViewInternal.onMenuItemClickListener;
    }

    public static void performVLinearMenuClick(VActionMenuViewInternal vActionMenuViewInternal, ToolbarMenuItem menuItem) {
        vActionMenuViewInternal.syncVLinearMenuItem(menuItem);
    }

    public static VListPopupWindow getPopupWindow(VActionMenuViewInternal vActionMenuViewInternal) {
        return vActionMenuViewInternal.popupWindow;
    }

    /**
     * 折叠展开的ActionView
     *
     * @return true：可以继续处理点击事件  false：SearchBar 已处理，本次点击不再继续
     */
    public final boolean collapseActiveActionView() {
        // This method collapses nothing itself. Only a SearchBarApi action view can stop the
        // click: while busy it swallows the click, and while searching it exits search and
        // swallows the click, so that tap only leaves search. With no action view, or any other
        // kind, the click goes on.
        final View child = getCurActiveActionView();
        if (child == null) {
            return true;
        }
        if (child instanceof SearchBarApi) {
            final SearchBarApi searchBar = (SearchBarApi) child;
            if (searchBar.isBusy()) {
                return false;
            }
            if (searchBar.isSearching()) {
                searchBar.exitSearch();
                return false;
            }
        }
        return true;
    }

    /**
     * 将点击事件同步给树形菜单 VLinearMenuView
     *
     * @param menuItem 被点击的菜单
     */
    public final void syncVLinearMenuItem(ToolbarMenuItem menuItem) {
        // Every entry in vLinearMenuList whose id matches fires performItemClick on the linear
        // menu's controller. A match is skipped when CircleSearchSmearConfig is disabled or the
        // controller is null.
        for (LinearMenuItem linearMenu : (List<LinearMenuItem>) vLinearMenuList) {
            if (linearMenu.id == menuItem.itemId) {
                // 同步VToolbar树形菜单 VLinearMenuView
                final VLinearMenuView vLinearMenuView = (VLinearMenuView) toolbar.getVLinearMenuView();
                if (!CircleSearchSmearConfig.isEnabled()) {
                    continue;
                }
                final int id = linearMenu.id;
                final LinearMenuController controller = vLinearMenuView.menuController;
                if (controller == null) {
                    continue;
                }
                LinearMenuController.performItemClick(controller, id);
            }
        }
    }

    public final ToolbarMenuItem createMenuItem(int itemId, int order, int uiMode, CharSequence title) {
        // The item is set up and bound to this view before placement, so its active view and
        // content description exist when it is inserted or stored.
        final ToolbarMenuItem menuItem = new ToolbarMenuItem(getContext());
        menuItem.initWithMenuView(itemId, order, title, toolbarInternal);
        menuItem.setupView();
        menuItem.applyUiMode(uiMode);
        final String desc = ToolbarHelper.getMenuDescription(mContext, itemId);
        if (LayoutUtils.isNotBlank(desc)) {
            ViewColorUtils.setContentDescription(menuItem.getActiveView(), desc);
        }
        menuItem.bindMenuView(this);
        // Display adjustment is applied to every item except id 3873.
        if (DisplayUtils.needAdjustView(getContext()) && menuItem.getItemId() != 3873) {
            ViewColorUtils.adjustForDisplay(menuItem.getActiveView());
        }
        // itemType 1 marks a plain menu item view, as opposed to an action view (2).
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.menuItem = menuItem;
        params.itemType = 1;
        // When moveToOverflow returns true, the item lives only in storeViews and its view stays
        // out of the layout. The item is returned in both cases.
        if (!moveToOverflow(menuItem)) {
            // 存储不需要添加至ToolbarMenuLayout中
            addViewAtMenuPosition(menuItem.getActiveView(), order, params);
        }
        return menuItem;
    }

    /**
     * menuItem links a child view back to its item. itemType defaults to 0, is 1 for menu item
     * views created here and 2 for action views. expandedView is set by addExpandedActionView, and
     * onActionViewExpanded moves non-action children that carry it into hiddenViews.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public ToolbarMenuItem menuItem;
        public int itemType = 0;
        public boolean expandedView = false;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public final boolean showStorePopupWindow(View view) {
        // Each non-null stored item becomes a drop-down entry carrying its id, icon, icon type and
        // enabled state. Its content description is used as text when it is not empty.
        final List<ToolbarMenuItem> storeList = storeViews;
        LogUtils.w("VActionMenuViewInternal", "showPopupMenuItemPopwindow: mStoreViews = " + storeList.size());
        final List listMenuItems = overflowViews;
        boolean show = false;
        // When both storeViews and overflowViews are empty, nothing is shown and false is
        // returned, which lets onClick fall through. Otherwise popupWindow must already exist, as
        // onClick checks.
        if (!CompatUtils.isEmpty(storeList) || !CompatUtils.isEmpty(listMenuItems)) {
            final ArrayList<DropDownListItem> items = new ArrayList<>();
            for (int i = 0; i < storeList.size(); i++) {
                final DropDownListItem listItem = new DropDownListItem();
                final ToolbarMenuItem item = (ToolbarMenuItem) storeList.get(i);
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getContentDescription())) {
                        listItem.setText(item.getContentDescription().toString());
                    }
                    listItem.setId(item.getItemId());
                    listItem.setIcon(item.getIcon());
                    listItem.setIconType(item.getIconType());
                    listItem.setEnabled(item.isEnabled());
                    items.add(listItem);
                }
            }
            // With overflowViews present, the stored entries follow after them; otherwise they
            // make up the whole list.
            if (!CompatUtils.isEmpty(listMenuItems)) {
                popupWindow.setItems(listMenuItems);
                // VToolbar 存储的菜单置尾
                popupWindow.addVToolbarItemsToTail(items);
            } else {
                popupWindow.setItems(items);
            }
            popupWindow.setAnchorView(view);
            // The click listener gets this view and the freshly built entries, so positions in the
            // popup map onto this list.
            popupWindow.setOnItemClickListener(new f3_2(this, items));
            popupWindow.show();
            show = true;
        }
        return show;
    }

    public final void updateActionViewExpandState(int showCount) {
        if (!CircleSearchSmearConfig.isEnabled()) {
            return;
        }
        // Without a pending item, the first laid-out item that has an action view not yet
        // expanded, and whose show-as-action flags contain both 1 and 32, is chosen.
        ToolbarMenuItem expandItem = this.pendingMenuItem;
        if (expandItem == null) {
            // 查找可展开且尚未展开 ActionView 的菜单
            final List<ToolbarMenuItem> currentMenuItems = getCurrentMenuItems();
            for (int i = 0; i < CompatUtils.size(currentMenuItems); i++) {
                final ToolbarMenuItem item = (ToolbarMenuItem) CompatUtils.get(i, currentMenuItems);
                if (item != null && item.getActionView() != null && !item.isActionViewExpanded()) {
                    final int flags = item.getShowAsActionFlags();
                    if (LayoutUtils.hasFlag(flags, 1) && LayoutUtils.hasFlag(flags, 32)) {
                        expandItem = item;
                        break;
                    }
                }
            }
        }
        if (expandItem != null) {
            // 显示数量少于4个时折叠，否则展开
            if (showCount < 4) {
                expandItem.collapseActionView();
            } else {
                // For example, showCount 3 collapses the item. At 4 or more it expands, and when
                // MenuFlagUtils asks for a resize, the action view width is taken from
                // ActionViewSizeUtils for that count.
                expandItem.expandActionView();
                if (MenuFlagUtils.needResize(expandItem.getShowAsActionFlags())) {
                    final View actionView = expandItem.getActionView();
                    ViewColorUtils.setWidth(ActionViewSizeUtils.getActionViewWidth(mContext, showCount), actionView);
                }
            }
        }
        // The presenter's own action view gets the same threshold and flag checks, separately from
        // the item handled above.
        final View view = ((MenuPresenterImpl) getMenuPresenter()).getActionView();
        if (view != null) {
            final int flags = ((MenuPresenterImpl) getMenuPresenter()).getShowAsActionFlags();
            if (LayoutUtils.hasFlag(flags, 1) && LayoutUtils.hasFlag(flags, 32)) {
                if (showCount < 4) {
                    ((MenuPresenterImpl) getMenuPresenter()).collapseActionView();
                } else {
                    ((MenuPresenterImpl) getMenuPresenter()).expandActionView();
                    if (MenuFlagUtils.needResize(flags)) {
                        ViewColorUtils.setWidth(ActionViewSizeUtils.getActionViewWidth(mContext, showCount), view);
                    }
                }
            }
        }
    }

    public final void updateMenuItems(int showCount) {
        // Runs only with the config enabled, popup mode on and a non-negative showCount. The store
        // refresh itself reads its count from toolbarInternal.
        if (!CircleSearchSmearConfig.isEnabled()) {
            return;
        }
        if (!toolbar.isUseVToolbarMenuPopupWindow()) {
            return;
        }
        if (showCount < 0) {
            return;
        }
        // The popup is closed first because its entries are about to change.
        final boolean show = popupWindow != null && popupWindow.isShowing();
        if (show) {
            // 关闭弹窗
            popupWindow.dismissPopup();
        }
        // 移除树形菜单
        removeVLinearPopupItems(getCurrentMenuItems());
        // Tree items (uiMode 1) are taken out of the layout, storeViews and the popup before being
        // mirrored again, so repeated calls do not duplicate them.
        removeVLinearPopupItems(storeViews);
        // 刷新存储菜单
        refreshStoreMenus(toolbarInternal.getCurrentMenuShowCount());
        final LinearMenuApi vLinearMenu = toolbar.getVLinearMenuView();
        if (vLinearMenu == null) {
            return;
        }
        // When the toolbar takes the linear menu into itself, the standalone linear menu view is
        // hidden and its popup dismissed, and its entries are mirrored as toolbar items. Otherwise
        // it stays visible and nothing is mirrored.
        final boolean visible = !toolbar.isAddVLinearMenu();
        final int visibility = visible ? View.VISIBLE : View.GONE;
        final VLinearMenuView vLinearMenuView = (VLinearMenuView) vLinearMenu;
        if (CircleSearchSmearConfig.isEnabled()) {
            if (visibility != View.VISIBLE) {
                final VListPopupWindow linearPopupWindow = vLinearMenuView.listPopupWindow;
                if (linearPopupWindow != null && linearPopupWindow.isShowing()) {
                    vLinearMenuView.listPopupWindow.dismissPopup();
                }
            }
            vLinearMenuView.setVisibility(visibility);
        }
        if (!visible) {
            final List list = vLinearMenu.getMenuList();
            for (int i = 0; i < list.size(); i++) {
                final LinearMenuItem listMenu = (LinearMenuItem) list.get(i);
                final int itemId = listMenu.id;
                ToolbarMenuItem item = ToolbarHelper.findMenuItem(this, itemId);
                final VListPopupWindow popupWindow = this.popupWindow;
                final boolean inPopup = popupWindow != null && popupWindow.findItem(itemId) != null;
                // An id found neither in the layout nor in the popup gets a new item with order
                // 65535 minus the maximum show count; for example, a maximum of 5 gives order
                // 65530. It is marked uiMode 1. An existing toolbar item has its title cleared,
                // and an id found only in the popup is skipped.
                if (item == null && !inPopup) {
                    // 不是ToolbarMenu，没有PopupWindow标记
                    item = createMenuItem(itemId, 65535 - toolbar.getMaxShowMenuCount(), 0, listMenu.title);
                    item.uiMode = 1;
                } else {
                    // For an item found in the popup but not on the toolbar, item is null here,
                    // and there is no toolbar item to update.
                    if (item == null) {
                        continue;
                    }
                    item.setTitle(null);
                }
                // A missing icon resets the item to resource 0; otherwise the entry's drawable is
                // applied.
                if (listMenu.icon == null) {
                    item.setIconResource(0,
                            toolbarInternal.i());
                } else {
                    item.setIconDrawable(listMenu.icon,
                            toolbarInternal.i());
                }
                // This evaluates to listMenu.title, which is set on the item and on both of its
                // views.
                final String contentDescription = TextUtils.isEmpty(null) ? listMenu.title : null;
                item.contentDescription = contentDescription;
                ViewColorUtils.setContentDescription(item.menuItemView, contentDescription);
                ViewColorUtils.setContentDescription(item.fallbackView, contentDescription);
                ReflectUtils.setImportantForAccessibility(0, item.getActiveView());
                LogUtils.d("VActionMenuViewInternal",
                        "addVLinearMenu: Vtoolbar menuItemId = " + itemId + ", listMenu = " + listMenu
                                + ", Title = " + listMenu.title + " ContentDescription = " + item.contentDescription);
            }
            // 设置树形菜单保存集合
            vLinearMenuList = list;
        }
    }

    /**
     * Removes the view of an item found by id and collapses its action view first. It returns
     * false when no item is found or the item has no view. The item object survives, so callers
     * can keep it in storeViews and re-add its view later.
     */
    public final boolean detachMenuItemView(int itemId) {
        final ToolbarMenuItem item = ToolbarHelper.findMenuItem(this, itemId);
        if (item == null) {
            return false;
        }
        if (item.actionViewExpanded) {
            item.collapseActionView();
        }
        View itemView = item.getActiveView();
        if (itemView == null) {
            // Item 的 View 为空，则不处理
            return false;
        } else {
            ViewColorUtils.removeChildView(this, itemView);
            return true;
        }
    }

    /**
     * 判断对应的MenuItem是否不能存储于VToolbar弹窗中
     *
     * @param menuItem 要判断的菜单
     * @return true：不能存储
     */
    public static boolean isNonStorable(ToolbarMenuItem menuItem) {
        // Ids 65521, 3873 and 3889, and any item whose active view is not a VMenuItemView, always
        // stay on the toolbar.
        final int itemId = menuItem.itemId;
        return itemId == 65521 ||
                itemId == 3873 ||
                itemId == 3889 ||
                !(menuItem.getActiveView() instanceof VMenuItemView);
    }

    public final boolean moveToOverflow(ToolbarMenuItem item) {
        if (!CircleSearchSmearConfig.isEnabled()) {
            LogUtils.w("VActionMenuViewInternal", "Not Office_6_0,Storage menu is not supported.");
            return false;
        }
        if (!toolbar.isUseVToolbarMenuPopupWindow()) {
            return false;
        }
        // 子项数量加一超过可显示数量时，需要存储到弹窗中
        int itemCount = getChildCount();
        // Overflow means the new item would not fit. For example, a show count of 4 with 4
        // children gives 4 < 5, which overflows; with 3 children, 4 < 4 is false and the item
        // stays inline.
        int currentMenuCount = toolbarInternal.getCurrentMenuShowCount();
        boolean isOverflow = currentMenuCount < itemCount + 1;
        boolean isPopupItem = item.itemId == 65521;
        // The popup is created once, either on the first overflow or when the 65521 item arrives.
        if (isOverflow || isPopupItem) {
            // 创建弹窗
            if (popupWindow == null && (isOverflow || isPopupItem)) {
                popupWindow = new VListPopupWindow(getContext(), null);
                popupWindow.popupStyle = 0;
                popupWindow.applyPopupStyle();
            }
        }
        if (!isOverflow) {
            // 没有超出现实范围则直接退出
            return false;
        }
        // 获取最后一个显示的菜单
        ToolbarMenuItem lastMenuItem = getLastMenu();
        // An empty layout, or one with only invisible items, keeps the new item inline.
        if (lastMenuItem == null) {
            return false;
        }
        // When the 65521 item itself overflows, the last visible item makes room: its view is
        // detached and the item goes to the front of storeViews. Returning false lets the 65521
        // item be laid out.
        if (isPopupItem && lastMenuItem.itemId != 65521) {
            // 添加“更多”按钮时，将最后一个菜单移入存储列表
            detachMenuItemView(lastMenuItem.itemId);
            storeViews.add(0, lastMenuItem);
            return false;
        } else {
            // Otherwise a storable item goes to storeViews instead of the layout, and true is
            // returned. If the last laid-out item is not 65521, the toolbar is asked to add that
            // item.
            if (isNonStorable(item)) {
                return false;
            }
            // 将该子项存储到弹框中
            storeViews.add(item);
            if (lastMenuItem.itemId != 65521) {
                // 最后一个菜单不是“更多”按钮时，添加“更多”按钮
                toolbar.addMenuItem(3923, 65521, 65535);
            }
            return true;
        }
    }

    /**
     * 此方法为导致展示和布局更新的入口，更新期间的调用会延后到更新结束时执行
     */
    public final void reflowMenuItems() {
        // A call made during an update is deferred rather than nested, so the presenter is not
        // asked to collapse twice in one pass.
        if (menuUpdating) {
            menuUpdatePending = true;
            return;
        }
        beginMenuUpdate();
        final MenuPresenterImpl presenter = (MenuPresenterImpl) getMenuPresenter();
        // 展开的菜单项已不在菜单布局中时，通知 presenter 折叠
        if (presenter.expandedItem != null) {
            boolean attached = false;
            if (presenter.menuView != null) {
                for (int i = 0; i < presenter.menuView.getChildCount(); i++) {
                    final View child = presenter.menuView.getChildAt(i);
                    MenuItem itemData;
                    if (child instanceof VMenuItemView) {
                        itemData = ((VMenuItemView) child).getItemData();
                    } else {
                        Object tag = ViewColorUtils.getTagValue(R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0,
                                child);
                        itemData = tag instanceof MenuItem ? (MenuItem) tag : null;
                    }
                    if (itemData == presenter.expandedItem) {
                        attached = true;
                        break;
                    }
                }
                if (!attached) {
                    MenuItemActionHandler handler = null;
                    if (presenter.expandedItem != null) {
                        handler = presenter.getActionHandler(presenter.expandedItem.menuView);
                    }
                    if (handler != null) {
                        final List handlerHiddenViews = handler.getHiddenViews();
                        for (int i = 0; i < CompatUtils.size(handlerHiddenViews); i++) {
                            final View view = (View) CompatUtils.get(i, handlerHiddenViews);
                            if (view != null && view == presenter.expandedItem.getActiveView()) {
                                attached = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (!attached) {
                presenter.collapseItem(presenter.expandedItem);
            }
        }
        // This may start one deferred reflow requested while this one ran.
        finishMenuUpdate();
    }

    /**
     * 刷新展开菜单
     *
     * @param currentMenuShowCount 预更新ToolbarCount
     */
    public final void refreshStoreMenus(int currentMenuShowCount) {
        // spiltExpand is 1 only when the last visible item is the 65521 item with the icon
        // MenuTintUtils gives for 3923. tree is true when overflowViews is empty. Together these
        // let the 65521 item be removed once nothing is left to show in the popup.
        final ToolbarMenuItem lastMenuItem = getLastMenu();
        final boolean tree = CompatUtils.isEmpty(overflowViews);
        int spiltExpand = 0;
        if (lastMenuItem != null
                && lastMenuItem.getIconResId() == MenuTintUtils.getIconResId(mContext, 3923, 14.0F)
                && lastMenuItem.getItemId() == 65521) {
            spiltExpand = 1;
        }
        // The deviation is the number of visible items, laid-out plus hidden, minus the target. A
        // negative value pulls items back from storeViews and a positive one pushes items out. For
        // example, 6 visible items with a target of 4 give 2.
        final int deviationCount = getVisibleMenuCount().size() - currentMenuShowCount;
        if (getChildCount() == 0) {
            return;
        }
        if (deviationCount == 0) {
            // 菜单数量未变化不需要刷新
            // 存储为空时移除“更多”按钮
            if (CompatUtils.isEmpty(storeViews) && tree && spiltExpand != 0) {
                // spiltExpand is non-zero only when lastMenuItem was found, so it is not null
                // here.
                detachMenuItemView(lastMenuItem.getItemId());
            }
            return;
        }
        // 刷新根据 ToolbarMenu 的数量
        LogUtils.i("VActionMenuViewInternal", "refreshStoreMenus: MaxShowMenuCount = "
            + toolbar.getMaxShowMenuCount() + ", VisibleMenuCount = " + getVisibleMenuCount() + ", handlerMenuCount = " + deviationCount);
        if (deviationCount < 0) {
            // 已显示的 ToolbarMenu 比应该显示的少，需要从存储区域向 ToolbarMenu 中补充 Item
            Iterator storeIterator = storeViews.iterator();
            while (storeIterator.hasNext()) {
                ToolbarMenuItem listMenu = (ToolbarMenuItem) storeIterator.next();
                // 将 MenuItem 从存储 list 中删除
                storeIterator.remove();
                listMenu.setIcon(listMenu.getIcon());
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.menuItem = listMenu;
                params.itemType = 1;
                addViewAtMenuPosition(listMenu.getActiveView(), listMenu.order, params);
                if (getVisibleMenuCount().size() == currentMenuShowCount) {
                    if (tree && spiltExpand != 0 && storeViews.size() == 1) {
                        // 移除“更多”按钮
                        detachMenuItemView(lastMenuItem.getItemId());
                        continue;
                    }
                    return;
                }
            }
            // The loop ran out of stored items before reaching the target, so the 65521 item is
            // removed if it qualifies.
            if (CompatUtils.isEmpty(storeViews) && tree && spiltExpand != 0) {
                // 存储为空时移除“更多”按钮
                detachMenuItemView(lastMenuItem.getItemId());
            }
        } else if (deviationCount > 0) {
            // 已显示的 MenuItem 比应该显示的多，需要从 ToolbarMenu 中向存储区域移动 Item
            List<ToolbarMenuItem> visibleMenuItems = getVisibleMenuCount();
            Collections.reverse(visibleMenuItems);
            Iterator visibleIterator = visibleMenuItems.iterator();
            while (visibleIterator.hasNext()) {
                ToolbarMenuItem listMenu = (ToolbarMenuItem) visibleIterator.next();
                if (listMenu == null) {
                    continue;
                }
                if (visibleMenuItems.size() == currentMenuShowCount) {
                    // 是否需要添加弹窗资源，预存在展开菜单中需要判断保存lastMenuItem
                    final ToolbarMenuItem maxLastMenuItem = getLastMenu();
                    if (maxLastMenuItem.getItemId() != 65521) {
                        // 具备此判断，代表展开按钮未添加弹窗资源
                        if (!isNonStorable(maxLastMenuItem)) {
                            // 第一次向候选列表中添加菜单
                            visibleIterator.remove();
                            detachMenuItemView(listMenu.getItemId());
                            storeViews.add(0, listMenu);
                        }
                        // 添加“更多”按钮
                        toolbar.addMenuItem(3923, 65521, 65535);
                    }
                    break;
                } else {
                    // The 65521 item and 3873 are passed over and stay. Any other non-storable
                    // item stops the walk, so fewer items than needed may move.
                    if (listMenu.getItemId() == 65521
                        || listMenu.getItemId() == 3873) {
                        continue;
                    }
                    if (isNonStorable(listMenu)) {
                        // 遇到不可存储的菜单则停止
                        break;
                    }
                    visibleIterator.remove();
                    detachMenuItemView(listMenu.getItemId());
                    storeViews.add(0, listMenu);
                }
            }
        }
    }

    /**
     * Animates only when counts is 1 and the item has a view; otherwise the end listener, if any,
     * gets null at once. Over 300 ms the view fades and scales from 0 to 1 when shouldLeft is true
     * and from 1 to 0 otherwise. Earlier children whose order is <= the item's order slide on
     * translationX between 0 and offSet[0], which must hold at least one value. e3_2 is attached
     * to the set with the end listener and the moved items.
     */
    public final void animateMenuItem(ToolbarMenuItem menuItem, boolean shouldLeft, int counts, int[] offSet,
                                 final AnimationEndListener endListener) {
        final View view = menuItem.getActiveView();
        if (view == null) {
            if (endListener != null) {
                endListener.onAnimationEnd(null);
            }
            return;
        }
        if (counts != 1) {
            if (endListener != null) {
                endListener.onAnimationEnd(null);
            }
            return;
        }

        final int offset = offSet[0];
        float start = 0f;
        float end = offset;
        if (shouldLeft) {
            // When shouldLeft is true, the neighbours start shifted by the offset and slide back
            // to 0.
            start = offset;
            end = 0;
        }
        final float[] transValue = {start, end};

        float alphaStart = 0f;
        float alphaEnd = 1f;
        if (shouldLeft) {
            alphaStart = 0f;
            alphaEnd = 1f;
        } else {
            alphaStart = 1f;
            alphaEnd = 0f;
        }
        final float[] alphaValue = {alphaStart, alphaEnd};

        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", alphaValue);
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", alphaValue);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", alphaValue);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        animatorSet.playTogether(alphaAnim, scaleYAnimator, scaleXAnimator);
        final ArrayList<ToolbarMenuItem> needMoveViewItems = new ArrayList<>();
        int offsetClickMenuItemIndex = indexOfChild(menuItem.getActiveView());
        // Only children before the item's view are considered, so items to its right do not move.
        for (int i = 0; i < offsetClickMenuItemIndex; i++) {
            final ToolbarMenuItem affectedMenu = ToolbarHelper.getMenuItem(getChildAt(i));
            if (affectedMenu != null && affectedMenu.order <= menuItem.order) {
                needMoveViewItems.add(affectedMenu);
            }
        }
        for (ToolbarMenuItem child : needMoveViewItems) {
            final ObjectAnimator animator = ObjectAnimator.ofFloat(child.getActiveView(), "translationX", transValue);
            animatorSet.playTogether(animator);
        }
        animatorSet.addListener(new e3_2(endListener, needMoveViewItems));
        animatorSet.start();
    }

    /**
     * 移除VToolbar树形菜单的子项
     * @param linearMenuItems 要检查的菜单列表
     */
    public final void removeVLinearPopupItems(List linearMenuItems) {
        // Removes uiMode-1 items from the given list itself, so the list must support
        // Iterator.remove. storeViews and the new list from getCurrentMenuItems both do. Each such
        // item's view is detached and its popup entry deleted.
        if (CompatUtils.isEmpty(linearMenuItems)) {
            return;
        }
        Iterator iterator = linearMenuItems.iterator();
        while (iterator.hasNext()) {
            ToolbarMenuItem item = (ToolbarMenuItem) iterator.next();
            if (item == null) {
                continue;
            }
            if (item.uiMode != 1) {
                // 非树形菜单，跳过
                continue;
            }
            detachMenuItemView(item.itemId);
            iterator.remove();
            final VListPopupWindow popupWindow = this.popupWindow;
            if (popupWindow == null) {
                continue;
            }
            DropDownListItem listItem = popupWindow.findItem(item.itemId);
            if (listItem == null) {
                continue;
            }
            popupWindow.itemList.remove(listItem);
            if (popupWindow.dropDownAdapter == null) {
                continue;
            }
            // With an adapter present, its items are replaced by the popup's list and the width is
            // re-measured from the second value of measureContentSize before the adapter is
            // notified.
            CompatUtils.setAll(popupWindow.dropDownAdapter.items, popupWindow.itemList);
            // 重新计算弹窗大小
            ListAdapter adapter = popupWindow.listAdapter == null ? popupWindow.dropDownAdapter : popupWindow.listAdapter;
            final int[] size = popupWindow.measureContentSize(adapter);
            popupWindow.setContentWidth(size[1]);
            popupWindow.dropDownAdapter.notifyDataSetChanged();
            // A popup left with no entries is dismissed, but the runnable below is still posted on
            // its list view.
            if (CompatUtils.isEmpty(popupWindow.itemList)) {
                popupWindow.dismissPopup();
            }
            View view = popupWindow.getListView();
            if (view == null) {
                continue;
            }
            view.post(new w_2(9, popupWindow, view));
        }
    }

    /**
     * A nested begin is ignored, so an outer update's pending flag is not reset.
     */
    public final void beginMenuUpdate() {
        if (menuUpdating) {
            return;
        }
        menuUpdating = true;
        menuUpdatePending = false;
    }

    /**
     * The flag is cleared before the rerun so that reflowMenuItems is not deferred again. One
     * rerun covers any number of requests made during the update.
     */
    public final void finishMenuUpdate() {
        menuUpdating = false;
        if (!menuUpdatePending) {
            return;
        }
        menuUpdatePending = false;
        reflowMenuItems();
    }
}

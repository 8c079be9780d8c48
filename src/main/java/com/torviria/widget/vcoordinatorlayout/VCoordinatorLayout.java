/*
 * Extends CoordinatorLayout with a set of configurable target views that the app bar logic works
 * against. The constructor reads view ids, flags, breakpoints and overscroll settings from layout
 * attributes into fields, and most ids default to -1 when absent. Each getter for a target view
 * returns the cached field when it is set; otherwise it looks the view up by id and stores the
 * result, so a miss is retried on the next call. Every touch, generic motion and pointer event is
 * recorded in a TouchTracker before normal dispatch, and canScrollInDirection later reads it. The
 * app bar and its overscroll helper are found and created lazily.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.util.ViewFinder;
import app.ui.text.LayoutUtils;
import app.symbol.ToolbarHelper;
import app.sps.DisplayUtils;
import ui.parcel.TouchTracker;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.resources.AppBarOverscroll;

public class VCoordinatorLayout extends CoordinatorLayout {
    /**
     * Receives each event passed to the three dispatch overrides; canScrollInDirection reads its
     * action field through getMotionEvent.
     */
    public final TouchTracker motionEventHelper;
    /**
     * Cache filled by getAppBarLayout with the first direct VAppBarLayout child; it stays null
     * until one is found.
     */
    public VAppBarLayout appBarLayout;
    /**
     * Lazily resolved view caches. Each is filled by its getter from the matching id field and
     * then reused.
     */
    public View targetTopBarView;
    public View targetTopBarAnchorBottomView;
    public View targetScrollView;
    public View targetNestScroll;
    public ViewGroup targetViewPager;
    public View targetVBlankView;
    /**
     * Read from an attribute, with 0xFFFF as the default when the attribute is not set. Two
     * getters return it unchanged.
     */
    public final int targetTopBarAnchorBottomViewFlag;
    public final int targetBottomBarAnchorTopViewId;
    public View targetBottomBarAnchorTopView;
    public View targetTopBarSearchViewResultAnchorBottomView;
    public View targetBottomBarView;
    public boolean showLoadFooter = false;
    public boolean viewPagerScolledCheckExpanded = false;
    //viewPager 滑动过程中 blurView 透明度的控制模式，默认 0
    public int viewPagerScrollingBlurAlphaMode = 0;
    /**
     * Read from an attribute and attached as a tag to the target scroll view on every call to
     * resolveTargetScrollView.
     */
    public boolean targetScrollViewItemDecoration = false;

    public boolean visKeepAppbarlayoutExpandedByItemCountLess = true;
    public View titleAddMoreView;
    public int titleAddMoreViewType = 0;
    public ViewGroup titleAddmoreSearchViewResultViewPager;
    public View titleAddMoreSearchViewResultScrollView;
    public View titleAddmoreSearchViewResultNestScroll;
    public ViewGroup curBlurViewPager;
    public View curBlurTargetScrollView;
    public View curBlurTargetNestScroll;
    public VToolbar vToolbar;
    public final boolean targetScrollViewCheckItemDecoration;
    public boolean isVSearchViewInSearchByEnd = false;
    public boolean isVSearchViewInSearchByStart = false;
    public boolean scrollViewClipChildren = false;
    public boolean checkTargetViewLayoutChangeClose = true;
    public final int titleAddmoreSearchViewResultViewPagerId;
    public final int targetScrollViewId;
    public final int titleAddmoreSearchViewResultScrollViewId;
    //搜索结果 ScrollView 的窗口背景色资源 id，无效时从 VToolbar 获取
    public int titleAddmoreSearchViewResultScrollViewWindowBgColorResId;
    public final int titleAddmoreSearchViewResultNestScrollId;
    public final int titleAddMoreViewLayoutResId;
    public final boolean titleShowSearchMenu;

    public final boolean targetScrollViewBelowBarLayout;
    public final int targetTopBarViewId;
    public final int targetViewPagerId;
    public final int targetNestScrollId;
    public final int targetVBlankViewId;
    public final int targetBottomBarViewId;
    public final int titleVTabLayoutResId;
    public final boolean appbarLayoutExpandedCollapsedDragEnable;
    /**
     * True only if the attribute allows it and the screen counts as large at construction. The
     * setter can change it later, but appbarLayoutOvserScrollOffsetDown stays as computed in the
     * constructor.
     */
    public boolean appbarLayoutOvserScrollEnable;
    // 是否拦截 appbarLayout的behavior的事件
    public boolean appbarLayoutBehaviorInterceptTouchEvent = true;
    /**
     * Non-negative pixel offset; it is 0 whenever overscroll was disabled at construction.
     */
    public final int appbarLayoutOvserScrollOffsetDown;
    public final int targetTopBarAnchorBottomViewId;
    public final int targetTopBarSearchViewResultAnchorBottomViewId;

    public final int targetBottomBarAnchorTopViewFlag;
    /**
     * Read once from DisplayUtils in the constructor.
     */
    public final float romVersion;
    /**
     * -1 marks a breakpoint as not configured; both breakpoints are overwritten from attributes in
     * the constructor.
     */
    public int breakPointHeightDimenKeepCollapsed = -1;
    public int breakPointKeepWidthLevelCollapsed = -1;

    public float getRomVersion() {
        return romVersion;
    }

    /**
     * Delegates with the library's coordinatorLayoutStyle theme attribute, so the defStyleAttr ==
     * 0 branch of the main constructor is not taken from here.
     */
    public VCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.coordinatorLayoutStyle);
    }

    public VCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        motionEventHelper = new TouchTracker();
        TypedArray ta;
        romVersion = DisplayUtils.getRomVersion(mContext);
        // With no default style attribute, the library style resource supplies the defaults.
        // Otherwise the theme attribute does, and no fallback style resource is given.
        if (defStyleAttr == 0) {
            ta = context.obtainStyledAttributes(attrs, R.styleable.VCoordinatorLayout, defStyleAttr, R.style.Torviria_VCoordinatorLayout_CoordinatorLayout);
        } else {
            ta = context.obtainStyledAttributes(attrs, R.styleable.VCoordinatorLayout, defStyleAttr, 0);
        }
        // Boolean flags default to false, except the intercept flag, which defaults to true like
        // its field initializer.
        scrollViewClipChildren = ta.getBoolean(R.styleable.VCoordinatorLayout_vIsScrollViewClipChildren, false);
        appbarLayoutBehaviorInterceptTouchEvent = ta.getBoolean(R.styleable.VCoordinatorLayout_vappbarLayoutBehaviorInterceptTouchEvent, true);
        targetScrollViewBelowBarLayout = ta.getBoolean(R.styleable.VCoordinatorLayout_visTargetScrollViewBelowBarLayout, false);
        targetScrollViewCheckItemDecoration = ta.getBoolean(R.styleable.VCoordinatorLayout_vIsTargetScrollViewCheckItemDecoration, false);
        targetScrollViewItemDecoration = ta.getBoolean(R.styleable.VCoordinatorLayout_vIsTargetScrollViewItemDecorationDrawableString, false);
        // Ids default to -1 when the attribute is absent. The getters pass them unchanged to the
        // lookup helpers.
        targetTopBarViewId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtargetTopBarViewId, -1);
        targetViewPagerId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtargetViewPagerId, -1);
        targetNestScrollId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtargetNestScrollId, -1);
        targetScrollViewId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtargetScrollViewId, -1);
        targetVBlankViewId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtargetVBlankViewId, -1);
        targetBottomBarViewId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtargetBottomBarViewId, -1);
        titleAddMoreViewType = ta.getInt(R.styleable.VCoordinatorLayout_vtitleAddMoreViewType, 0);
        titleAddmoreSearchViewResultViewPagerId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtitleAddMoreSearchViewResultViewPagerId, -1);
        titleAddmoreSearchViewResultScrollViewId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtitleAddMoreSearchViewResultScrollViewId, -1);
        // Defaults to 0 instead of -1. The matching getter replaces any id that ViewFinder rejects
        // with the toolbar's background color.
        titleAddmoreSearchViewResultScrollViewWindowBgColorResId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtitleAddMoreSearchViewResultScrollViewWindowBgColorResId, 0);
        titleAddmoreSearchViewResultNestScrollId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtitleAddMoreSearchViewResultNestScrollId, -1);
        titleAddMoreViewLayoutResId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtitleAddMoreViewLayoutResId, -1);
        titleShowSearchMenu = ta.getBoolean(R.styleable.VCoordinatorLayout_vtitleShowSearchMenu, false);
        titleVTabLayoutResId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtitleVTabLayoutResId, -1);
        // Defaults to the large-screen check, and the next step ANDs the value with the same
        // check. On a screen that is not large the result is false even if the attribute is true;
        // on a large screen the attribute decides.
        appbarLayoutOvserScrollEnable = ta.getBoolean(R.styleable.VCoordinatorLayout_vappbarLayoutOvserScrollEnable, VCoordinatorLayoutUtils.isLargeScreen(this.mContext));
        appbarLayoutOvserScrollEnable = appbarLayoutOvserScrollEnable && VCoordinatorLayoutUtils.isLargeScreen(this.mContext);
        int appbarLayoutOvserScrollOffset = ta.getDimensionPixelSize(R.styleable.VCoordinatorLayout_vappbarLayoutOvserScrollOffsetDown,
                VCoordinatorLayoutUtils.getOverscrollDownOffset(this.mContext));
        // A negative offset is raised to 0, so -12 becomes 0 and 24 stays 24. With overscroll
        // disabled, the offset is 0 whatever the attribute says.
        appbarLayoutOvserScrollOffsetDown = appbarLayoutOvserScrollEnable ? Math.max(appbarLayoutOvserScrollOffset, 0) : 0;
        appbarLayoutExpandedCollapsedDragEnable = ta.getBoolean(R.styleable.VCoordinatorLayout_vappbarLayoutExpandedCollapsedDragEnable, false);
        targetTopBarAnchorBottomViewId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtargetTopBarAnchorBottomViewId, -1);
        targetTopBarSearchViewResultAnchorBottomViewId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtargetTopBarSearchViewResultAnchorBottomViewId, -1);
        targetTopBarAnchorBottomViewFlag = ta.getInt(R.styleable.VCoordinatorLayout_vtargetTopBarAnchorBottomViewFlag, 0xFFFF);
        targetBottomBarAnchorTopViewId = ta.getResourceId(R.styleable.VCoordinatorLayout_vtargetBottomBarAnchorTopViewId, -1);
        targetBottomBarAnchorTopViewFlag = ta.getInt(R.styleable.VCoordinatorLayout_vtargetBottomBarAnchorTopViewFlag, 0xFFFF);
        // Both breakpoints keep -1 when their attributes are absent.
        breakPointHeightDimenKeepCollapsed = ta.getDimensionPixelSize(R.styleable.VCoordinatorLayout_vbreakPointHeightDimenKeepCollapsed, -1);
        breakPointKeepWidthLevelCollapsed = ta.getInt(R.styleable.VCoordinatorLayout_vbreakPointKeepWidthLevelCollapsed, -1);
        // Recycled only after the last attribute read; the TypedArray must not be used afterwards.
        ta.recycle();
    }


    public TouchTracker getMotionEvent() {
        return motionEventHelper;
    }


    /**
     * Logs the event, records it in motionEventHelper, then hands it to normal dispatch. Recording
     * first means code reached during that dispatch finds this event in the tracker.
     */
    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent event) {
        LogUtils.logD("VCoordinatorLayout", "11112969: onGenericMotionEvent: sb0 = " + (new StringBuffer().append("event  = " + event + ";")
                .append("event  = " + event.getAction() + "---" + MotionEvent.actionToString(event.getAction()) + ";")));
        motionEventHelper.recordEvent(event);
        return super.dispatchGenericMotionEvent(event);
    }

    /**
     * Same log, record, then dispatch order as the generic motion override, applied to pointer
     * events.
     */
    @Override
    public final boolean dispatchGenericPointerEvent(MotionEvent event) {
        LogUtils.logD("VCoordinatorLayout", "11112969: onGenericMotionEvent: sb1 = " + (new StringBuffer().append("event  = " + event + ";")
                .append("event  = " + event.getAction() + "---" + MotionEvent.actionToString(event.getAction()) + ";")));
        motionEventHelper.recordEvent(event);
        return super.dispatchGenericPointerEvent(event);
    }

    /**
     * Same log, record, then dispatch order for touch events, so canScrollInDirection sees the
     * action of the touch currently being dispatched.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.logD("VCoordinatorLayout", "11112969: dispatchTouchEvent: sb2 = " + (new StringBuffer().append("event  = " + ev + ";")
                .append("event  = " + ev.getAction() + "---" + MotionEvent.actionToString(ev.getAction()) + ";")));
        motionEventHelper.recordEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only while the tracked action is ACTION_SCROLL, such as a mouse wheel, and the
     * view has reached its edge in the given direction. A negative direction checks the top, a
     * positive one the bottom, and 0 always gives false. Example: direction -1 on a list already
     * at its top makes canScrollVertically(-1) false, so the result is true.
     */
    public final boolean canScrollInDirection(int direction, View view) {
        // 8 与 MotionEvent.ACTION_SCROLL 的值相同
        boolean isMotionEventScrolling = getMotionEvent().action == 8;
        if (!isMotionEventScrolling) {
            return false;
        }
        if (direction < 0) {
            return !view.canScrollVertically(-1);
        }
        if (direction > 0) {
            return !view.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public final WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        super.dispatchApplyWindowInsets(insets);
        return insets;
    }

    /**
     * Fixed at false here; subclasses can override it.
     */
    public boolean isDefaultScrollingEnabled() {
        return false;
    }

    /**
     * Returns the cached view when present, otherwise searches this layout for the id. A null
     * result is not remembered, so the search repeats on the next call.
     */
    public View resolveTargetView(int targetViewId, View viewCache) {
        if (viewCache != null) {
            return viewCache;
        }
        View result = ViewColorUtils.findTargetView(targetViewId, this);
        return result;
    }

    /**
     * Resolves a target that may live inside a pager page. clearCache forces a fresh lookup even
     * when a view is cached. The search-result pager is used when isTitleAddmoreSearchView is
     * true, and the main target pager otherwise.
     */
    public final View resolveTargetViewInPager(boolean isTitleAddmoreSearchView, int targetViewId, View viewCache, boolean clearCache) {
        if (viewCache != null && !clearCache) {
            return viewCache;
        }
        View viewPager = null;
        if (isTitleAddmoreSearchView) {
            viewPager = getTitleAddmoreSearchViewResultViewPager();
        } else {
            viewPager = getTargetViewPager();
        }
        RecyclerView.Adapter<?> pagerAdapter = null;
        // Without a pager, the id is searched for across this layout.
        if (viewPager == null) {
            return ViewColorUtils.findTargetView(targetViewId, this);
        } else {
            if (viewPager instanceof ViewPager) {
                ViewPager cur_viewpager = (ViewPager) viewPager;
                cur_viewpager.getCurrentItem();
                cur_viewpager.getAdapter();

            } else if (viewPager instanceof ViewPager2) {
                ViewPager2 cur_viewpager = (ViewPager2) viewPager;
                cur_viewpager.getCurrentItem();
                pagerAdapter = cur_viewpager.getAdapter();
            }
        }
        View result = null;
        // pagerAdapter is set only for a ViewPager2, so a ViewPager2 with an adapter makes this
        // method throw, with a message asking for the adapter to implement
        // IVCommonLayoutViewpagerSwitchBlurCallback. A classic ViewPager, or a ViewPager2 without
        // an adapter, falls back to the plain id lookup.
        if (pagerAdapter != null) {
            throw new RuntimeException("请在ViewPager的Adapter中实现 IVCommonLayoutViewpagerSwitchBlurCallback 接口;viewpager=" + LayoutUtils.toStringWithIdentity(viewPager));
        } else {
            result = ViewColorUtils.findTargetView(targetViewId, this);
        }
        return result;
    }

    /**
     * Scans only direct children and keeps the first VAppBarLayout found. If none exists, the
     * field stays null and the scan runs again on the next call.
     */
    public VAppBarLayout getAppBarLayout() {
        if (appBarLayout != null) {
            return appBarLayout;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof VAppBarLayout) {
                appBarLayout = (VAppBarLayout) child;
                break;
            }
        }
        return appBarLayout;
    }

    /**
     * Writes the resolved view back into its field so later calls skip the search; the other
     * target getters follow the same pattern.
     */
    public View getTargetTopBarView() {
        targetTopBarView = resolveTargetView(targetTopBarViewId, targetTopBarView);
        return targetTopBarView;
    }

    public int getTargetTopBarViewId() {
        return targetTopBarViewId;
    }

    public ViewGroup getTargetViewPager() {
        // The cast assumes the configured id names a ViewGroup; any other view type fails with
        // ClassCastException.
        targetViewPager = (ViewGroup) resolveTargetView(targetViewPagerId, targetViewPager);
        return targetViewPager;
    }

    public int getTargetViewPagerId() {
        return targetViewPagerId;
    }

    public View getTargetNestScroll() {
        // Resolves through the main pager path and keeps any view already cached.
        targetNestScroll = resolveTargetViewInPager(false, targetNestScrollId, targetNestScroll, false);
        return targetNestScroll;
    }

    public int getTargetNestScrollId() {
        return targetNestScrollId;
    }

    /**
     * Always passes false, so an existing cache is reused.
     */
    public View getTargetScrollView() {
        targetScrollView = resolveTargetScrollView(false);
        return targetScrollView;
    }

    public int getTargetVBlankViewId() {
        return targetVBlankViewId;
    }

    /**
     * isVSearchView also serves as the clearCache flag, so true forces a new lookup. After
     * resolving, the view is tagged with targetScrollViewItemDecoration under a core id on every
     * call.
     */
    public final View resolveTargetScrollView(boolean isVSearchView) {
        targetScrollView = resolveTargetViewInPager(false, targetScrollViewId, targetScrollView, isVSearchView);
        ViewColorUtils.setViewTag(com.torviria.core.R.id.torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0, targetScrollView, targetScrollViewItemDecoration);
        return targetScrollView;
    }

    /**
     * Unchecked cast: the caller picks T, and a mismatch only fails where the result is used as T.
     */
    @SuppressWarnings("unchecked")
    public <T> T getTargetVBlankView() {
        targetVBlankView = resolveTargetViewInPager(false, targetVBlankViewId, targetVBlankView, false);
        return (T) targetVBlankView;
    }

    /**
     * Searches this layout first. If that misses, it searches the root view that ViewColorUtils
     * derives from the context, so a bottom bar outside this layout can still be found.
     */
    public View getTargetBottomBarView() {
        targetBottomBarView = resolveTargetView(targetBottomBarViewId, targetBottomBarView);
        if (targetBottomBarView == null) {
            View rootView = ViewColorUtils.getRootView(getContext());
            targetBottomBarView = ViewColorUtils.findViewInRoot(rootView, targetBottomBarViewId);
        }
        return targetBottomBarView;
    }

    public int getTargetBottomBarViewId() {
        return targetBottomBarViewId;
    }

    public int getTitleAddmoreSearchViewResultViewPagerId() {
        return titleAddmoreSearchViewResultViewPagerId;
    }

    public View getTitleAddmoreSearchViewResultNestScroll() {
        titleAddmoreSearchViewResultNestScroll = resolveTargetViewInPager(true, titleAddmoreSearchViewResultNestScrollId, titleAddmoreSearchViewResultNestScroll, false);
        return titleAddmoreSearchViewResultNestScroll;
    }

    public int getTitleAddmoreSearchViewResultNestScrollId() {
        return titleAddmoreSearchViewResultNestScrollId;
    }

    /**
     * Cast to ViewGroup like getTargetViewPager; the search-result getters look through this
     * pager.
     */
    public ViewGroup getTitleAddmoreSearchViewResultViewPager() {
        titleAddmoreSearchViewResultViewPager = (ViewGroup) resolveTargetView(titleAddmoreSearchViewResultViewPagerId, titleAddmoreSearchViewResultViewPager);
        return titleAddmoreSearchViewResultViewPager;
    }

    public int getTitleAddmoreSearchViewResultScrollViewId() {
        return titleAddmoreSearchViewResultScrollViewId;
    }

    public int getTargetScrollViewId() {
        return targetScrollViewId;
    }

    /**
     * Returns the field as stored, with no lookup; it stays null until something assigns it.
     */
    public <T extends View> T getTitleAddMoreView() {
        return (T) titleAddMoreView;
    }

    public int getTitleAddMoreViewType() {
        return titleAddMoreViewType;
    }

    /**
     * Resolved through the search-result pager and cached like the other pager targets.
     */
    public <T extends View> T getTitleAddMoreSearchViewResultScrollView() {
        titleAddMoreSearchViewResultScrollView = resolveTargetViewInPager(true, titleAddmoreSearchViewResultScrollViewId, titleAddMoreSearchViewResultScrollView, false);
        return (T) titleAddMoreSearchViewResultScrollView;
    }

    public int getTitleAddMoreViewLayoutResId() {
        return titleAddMoreViewLayoutResId;
    }

    public int getTargetTopBarAnchorBottomViewId() {
        return targetTopBarAnchorBottomViewId;
    }

    public int getTargetTopBarSearchViewResultAnchorBottomViewId() {
        return targetTopBarSearchViewResultAnchorBottomViewId;
    }

    public int getTargetTopBarAnchorBottomViewFlag() {
        return targetTopBarAnchorBottomViewFlag;
    }

    public int getTargetBottomBarAnchorTopViewFlag() {
        return targetBottomBarAnchorTopViewFlag;
    }

    public View getTargetTopBarAnchorBottomView() {
        targetTopBarAnchorBottomView = resolveTargetView(targetTopBarAnchorBottomViewId, targetTopBarAnchorBottomView);
        return targetTopBarAnchorBottomView;
    }

    public View getTargetTopBarSearchViewResultAnchorBottomView() {
        targetTopBarSearchViewResultAnchorBottomView = resolveTargetView(targetTopBarSearchViewResultAnchorBottomViewId, targetTopBarSearchViewResultAnchorBottomView);
        return targetTopBarSearchViewResultAnchorBottomView;
    }

    /**
     * Returns targetTopBarAnchorBottomViewFlag, the same value as
     * getTargetTopBarAnchorBottomViewFlag, because no separate attribute is read for the
     * search-result anchor.
     */
    public int getTargetTopBarSearchViewResultAnchorBottomViewFlag() {
        return targetTopBarAnchorBottomViewFlag;
    }

    public int getTargetBottomBarAnchorTopViewId() {
        return targetBottomBarAnchorTopViewId;
    }

    public View getTargetBottomBarAnchorTopView() {
        targetBottomBarAnchorTopView = resolveTargetView(targetBottomBarAnchorTopViewId, targetBottomBarAnchorTopView);
        return targetBottomBarAnchorTopView;
    }

    public int getTitleVTabLayoutResId() {
        return titleVTabLayoutResId;
    }

    public void setScrollViewClipChildren(final boolean scrollViewClipChildren) {
        this.scrollViewClipChildren = scrollViewClipChildren;
    }

    public void setCheckTargetViewLayoutChangeClose(final boolean checkTargetViewLayoutChangeClose) {
        this.checkTargetViewLayoutChangeClose = checkTargetViewLayoutChangeClose;
    }

    public void setIsVSearchViewInSearchByStart(final boolean isVSearchViewInSearchByStart) {
        this.isVSearchViewInSearchByStart = isVSearchViewInSearchByStart;
    }

    public void setIsVSearchViewInSearchByEnd(final boolean isVSearchViewInSearchByEnd) {
        this.isVSearchViewInSearchByEnd = isVSearchViewInSearchByEnd;
    }

    public void setAppbarLayoutBehaviorInterceptTouchEvent(boolean appbarLayoutBehaviorInterceptTouchEvent) {
        this.appbarLayoutBehaviorInterceptTouchEvent = appbarLayoutBehaviorInterceptTouchEvent;
    }

    public void setAppbarLayoutOvserScrollEnable(final boolean enable) {
        this.appbarLayoutOvserScrollEnable = enable;
    }

    public int getAppbarLayoutOvserScrollOffsetDown() {
        return appbarLayoutOvserScrollOffsetDown;
    }

    /**
     * Tries the cached toolbar first, then a view with the fixed toolbar id, then the top bar view
     * itself. When the top bar is a VToolbar it is stored first; the top bar's direct children are
     * then scanned, and because the loop does not stop early, the last VToolbar child is kept.
     * Returns null when there is no top bar or it is neither a VToolbar nor a ViewGroup.
     */
    public VToolbar getVToolbar() {
        if (vToolbar != null) {
            return vToolbar;
        }
        vToolbar = findViewById(R.id.orginui_vcommonlayout_toptargetview_vtoobar);
        if (vToolbar != null) {
            return vToolbar;
        }

        View topbarView = getTargetTopBarView();
        if (topbarView == null) {
            return null;
        }
        if (topbarView instanceof VToolbar) {
            vToolbar = (VToolbar) topbarView;
        } else if (topbarView instanceof ViewGroup) {
            //do nothing
        } else {
            return null;
        }
        ViewGroup vg = (ViewGroup) topbarView;
        for (int i = 0; i < vg.getChildCount(); i++) {
            View view = vg.getChildAt(i);
            if (view instanceof VToolbar) {
                vToolbar = (VToolbar) view;
            }
        }
        return vToolbar;
    }

    /**
     * Uses the configured color resource if ViewFinder accepts it. Otherwise it takes the toolbar
     * background color from ToolbarHelper and stores it, so the fallback runs again only while the
     * stored id stays invalid.
     */
    public int getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId() {
        if (ViewFinder.isValidResourceId(titleAddmoreSearchViewResultScrollViewWindowBgColorResId)) {
            return titleAddmoreSearchViewResultScrollViewWindowBgColorResId;
        }
        titleAddmoreSearchViewResultScrollViewWindowBgColorResId = ToolbarHelper.getToolbarBackgroundColor(getVToolbar());
        return titleAddmoreSearchViewResultScrollViewWindowBgColorResId;
    }

    /**
     * Prefers the explicitly stored blur target, and otherwise resolves the regular nest scroll
     * target; the fallback is not copied into curBlurTargetNestScroll.
     */
    public View getCurBlurTargetNestScroll() {
        if (curBlurTargetNestScroll == null) {
            return getTargetNestScroll();
        }
        return curBlurTargetNestScroll;
    }

    /**
     * Same preference as the nest scroll variant: the stored blur target if set, else the regular
     * target scroll view.
     */
    public View getCurBlurTargetScrollView() {
        if (curBlurTargetScrollView == null) {
            return getTargetScrollView();
        }
        return curBlurTargetScrollView;
    }

    public ViewGroup getCurBlurViewPager() {
        return curBlurViewPager;
    }

    public void setCurBlurViewPager(final ViewGroup viewPager) {
        this.curBlurViewPager = viewPager;
    }

    public void setshowLoadFooter(boolean showLoadFooter) {
        this.showLoadFooter = showLoadFooter;
    }

    /**
     * Fixed at 0 here.
     */
    public float getNestScrollTransContentY() {
        return 0;
    }

    public void setViewPagerScolledCheckExpanded(boolean viewPagerScolledCheckExpanded) {
        this.viewPagerScolledCheckExpanded = viewPagerScolledCheckExpanded;
    }

    public int getViewPagerScrollingBlurAlphaMode() {
        return viewPagerScrollingBlurAlphaMode;
    }

    public void setViewPagerScrollingBlurAlphaMode(int viewPagerScrollingBlurAlphaMode) {
        this.viewPagerScrollingBlurAlphaMode = viewPagerScrollingBlurAlphaMode;
    }

    public int getBreakPointHeightDimenKeepCollapsed() {
        return this.breakPointHeightDimenKeepCollapsed;
    }

    public void setVisKeepAppbarlayoutExpandedByItemCountLess(boolean vis) {
        visKeepAppbarlayoutExpandedByItemCountLess = vis;
    }

    public int getBreakPointKeepWidthLevelCollapsed() {
        return this.breakPointKeepWidthLevelCollapsed;
    }

    /**
     * Does nothing when no VAppBarLayout child has been found.
     */
    public void setSnapExpandedCollapsedEnable(boolean snapExpandedCollapsedEnable) {
        VAppBarLayout vAppBarLayout = getAppBarLayout();
        if (vAppBarLayout == null) {
            return;
        }
        vAppBarLayout.setSnapExpandedCollapsedEnable(snapExpandedCollapsedEnable);
    }

    /**
     * Creates the overscroll helper on first use, wires it to this layout and the app bar, and
     * stores it on the app bar so later calls return that same instance. Returns null when there
     * is no app bar.
     */
    public AppBarOverscroll getAppBarOverscroll() {
        VAppBarLayout vAppBarLayout = getAppBarLayout();
        if (vAppBarLayout == null) {
            return null;
        }
        if (vAppBarLayout.appBarOverscroll == null) {
            AppBarOverscroll appBarOverscroll = new AppBarOverscroll();
            appBarOverscroll.coordinatorLayout = this;
            appBarOverscroll.appBarLayout = vAppBarLayout;
            vAppBarLayout.appBarOverscroll = appBarOverscroll;
        }
        return vAppBarLayout.appBarOverscroll;
    }
}

/*
 * A coordinator layout that inflates a title bar from XML attributes and links the scrolling
 * content to a shared blur controller, so that the top and bottom bars blur, pad and follow that
 * content as it scrolls. The constructor reads the attributes, builds the blur logic and fills the
 * title view stubs. onFinishInflate creates the pager blur manager when a pager exists. The first
 * onMeasure binds the anchor bars and calls updateBlurTargets once. Later, setVSearchViewInSearch
 * switches between normal and search-result content by resolving that mode's pager, refresh layout
 * and scroll view, then calling switchBlurViewPager and updateBlurTargets, while syncPagerItems
 * mirrors the adapter item lists into the pager blur manager.
 */
package com.torviria.widget.commonlayout;

import app.util.ViewFinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.melrivik.MelriVikScrollListener;
import app.melrivik.BlurRefreshListener;
import app.melrivik.CommonBlurLogic;
import app.melrivik.LayoutChangeForwarder;
import app.melrivik.ScrollChangeForwarder;
import app.refresh3.RefreshMultiListener;
import app.ui.text.LayoutUtils;
import app.ui.theme.CompatUtils;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.vcoordinatorlayout.CoordinatorHelper;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import zalrinix.ListViewZalriNix;
import zalrinix.NestScrollViewZalriNix;
import zalrinix.RecyclerViewZalriNix;
import zalrinix.RefreshHelper;
import zalrinix.ScrollViewZalriNix;
import aldaren.NestedZalriNix;

import app.ui.blur.ViewPagerBlurManager;

import app.collapse.DebugConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 一种目标为学习"vcommonlayout" ， 实现"根据实际情况折叠设置相关view属性" 的协调者布局
 */
@SuppressLint("CustomViewStyleable")
public class VCommonLayoutCoordinator extends VCoordinatorLayout {

    /**
     * Logo types read from the titleLogoType attribute; the constructor passes only whether the
     * value equals BLUR_LOGOTYPE to applyLogoType.
     */
    private static final int DEFAULT_TITLELOGOTYPE = 0;
    private static final int BLUR_LOGOTYPE = 1;
    /**
     * Title types choose which view stub the constructor fills: 5 fills the tab layout stub with
     * customTabLayoutId, 6 fills the same stub with layout id 0, and any other value fills the
     * toolbar stub with customToolbarLayoutId.
     */
    private static final int DEFAULT_TITLETYPE = 0;
    private static final int CLASSITY_TITLETYPE = 6;
    private static final int TABLAYOUT_ADDMORE_MENU_TITLETYPE = 5;
    /**
     * Looked up lazily and cached by getToolbarDivider.
     */
    public View toolbarDivider;
    /**
     * Created only in onFinishInflate, and only when a target pager or a search-result pager
     * exists; syncPagerItems and both item setters return early while it is null.
     */
    public ViewPagerBlurManager mViewViewPagerBlurManager;
    public int titleType = DEFAULT_TITLETYPE;
    /**
     * Both divider flags start true, and their setters return early when the value is unchanged,
     * so a first call with true does not touch the bar's divider.
     */
    public boolean topTargetViewDividerVisible = true;
    public boolean bottomTargetViewDividerVisible = true;
    public int titleLogoType = DEFAULT_TITLELOGOTYPE;
    /**
     * Holds the MelriVikScrollListener that updateBlurTargets rebinds and that updateBlurOffsets
     * and getNestScrollTransContentY read from.
     */
    public final CommonBlurLogic blurLogic;
    public boolean refreshScrollByTop = true;
    /**
     * Cleared by setVSearchViewInSearch when entering search with a search list mask; nothing in
     * this class sets it back to true.
     */
    public boolean refreshBottomViewBlurAlpha = true;
    public boolean neverRefreshBottomViewBlur = false;
    public boolean neverRefreshTopViewBlur = false;
    public boolean refreshTopViewBlurAlpha = true;
    /**
     * Read from an attribute; when true, updateBlurTargets registers the blur controller as an
     * offset listener on the app bar.
     */
    public boolean refreshBlurByAppbarOffsetChanged = false;
    /**
     * Guards onMeasure so the bar binding and the first updateBlurTargets run only on the first
     * measure pass.
     */
    public boolean layoutMeasured = false;
    /**
     * Item mirrors for the normal pager and the search-result pager; each is replaced by its
     * setter and copied into the blur manager by syncPagerItems.
     */
    public final ArrayList<Object> mViewPagerAdapterItems = new ArrayList<>();
    public final ArrayList<Object> mTitleAddMoreSearchViewResultAdapterItems = new ArrayList<>();
    /**
     * Layout ids placed into the toolbar and tab view stubs, each defaulting to a library layout
     * when the attribute is absent.
     */
    public final int customToolbarLayoutId;
    public final int customTabLayoutId;
    /**
     * Base blur paddings; the "Total" getters return these only when the matching view tag is not
     * set.
     */
    public int zalriNixPaddingTop;
    public int zalriNixPaddingBottom;
    public final boolean scrollViewPaddingTopView;
    public final boolean scrollViewPaddingBottomView;
    /**
     * Resolved after the attributes are read; when it is not a valid resource id, the constructor
     * stops before inflating any title view.
     */
    public final int mTitleLayoutResId;
    public View tabLayoutView;
    public View searchView;
    /**
     * Filled in the constructor by lookup; the cast there throws if the view with that id is not a
     * FrameLayout.
     */
    public FrameLayout topTargetAddMoreViewContainer;//弄一个容器型添加更多view

    /**
     * Delegates with defStyleAttr 0, so styling comes from attrs and theme defaults only.
     */
    public VCommonLayoutCoordinator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The blur logic is built first, so blurLogic is set even when no title layout is inflated.
     * Attributes are then read and recycled before any inflation, and the title bar children are
     * filled in through their view stubs.
     */
    public VCommonLayoutCoordinator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The scroll listener starts with no content translation and an empty coordinator list,
        // and the logic points back to this layout as its coordinator.
        CommonBlurLogic logic = new CommonBlurLogic();
        MelriVikScrollListener scrollListener = new MelriVikScrollListener();
        scrollListener.transContentY = 0.0F;
        scrollListener.coordinators = new ArrayList<>();
        logic.blurController = scrollListener;
        logic.coordinator = this;
        blurLogic = logic;
        // Reads through mContext, the context field held by the superclass; every attribute below
        // must be read before recycle.
        TypedArray parseTypeArray = mContext.obtainStyledAttributes(attrs, com.torviria.widget.commonlayout.R.styleable.VCommonLayoutCoordinator, defStyleAttr, 0);
        titleType = parseTypeArray.getInt(com.torviria.widget.commonlayout.R.styleable.VCommonLayoutCoordinator_vtitleType, DEFAULT_TITLETYPE);
        titleLogoType = parseTypeArray.getInt(com.torviria.widget.commonlayout.R.styleable.VCommonLayoutCoordinator_titleLogoType, DEFAULT_TITLELOGOTYPE);
        customToolbarLayoutId = parseTypeArray.getResourceId(com.torviria.widget.commonlayout.R.styleable.VCommonLayoutCoordinator_vcustomVToolbarLayoutId, com.torviria.widget.commonlayout.R.layout.child_top_viewstub_inflateview_vtoolbar);
        customTabLayoutId = parseTypeArray.getResourceId(com.torviria.widget.commonlayout.R.styleable.VCommonLayoutCoordinator_vcustomVTabLayoutId, com.torviria.widget.commonlayout.R.layout.child_top_viewstub_inflateview_vtablyout);
        // Each padding falls back to the matching default from its own helper when the attribute
        // is unset.
        zalriNixPaddingTop = parseTypeArray.getDimensionPixelOffset(com.torviria.widget.commonlayout.R.styleable.VCommonLayoutCoordinator_vscrollBlurPaddingTop, RecyclerViewZalriNix.getBlurPaddingTop(getContext()));
        zalriNixPaddingBottom = parseTypeArray.getDimensionPixelOffset(com.torviria.widget.commonlayout.R.styleable.VCommonLayoutCoordinator_vscrollBlurPaddingBottom, RecyclerViewZalriNix.getBlurPaddingBottom(getContext()));
        scrollViewPaddingTopView = parseTypeArray.getBoolean(com.torviria.widget.commonlayout.R.styleable.VCommonLayoutCoordinator_vscrollViewPaddingTopView, true);
        scrollViewPaddingBottomView = parseTypeArray.getBoolean(com.torviria.widget.commonlayout.R.styleable.VCommonLayoutCoordinator_vscrollViewPaddingBottomView, true);
        refreshBlurByAppbarOffsetChanged = parseTypeArray.getBoolean(com.torviria.widget.commonlayout.R.styleable.VCommonLayoutCoordinator_vblurRefreshByAppbarLayoutOffsetChanged, false);

        // Recycles the attribute array; it must not be read after this call.
        parseTypeArray.recycle();
        // All final fields have been assigned above this point, which Java requires before the
        // early return below.
        mTitleLayoutResId = CommonLayoutUtils.getTitleLayoutResId(this);
        if (!ViewFinder.isValidResourceId(mTitleLayoutResId)) {
            //没有就不用加载了
            return;
        }
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // inflatedView is this layout and the lookup below searches the whole tree.
        View inflatedView = LayoutInflater.from(mContext).inflate(mTitleLayoutResId, this);
        View titleviewParent = ViewColorUtils.findViewById(getTargetTopBarViewId(), inflatedView);
        View vtoolbarOrTabLayout;
        // Example: titleType 5 puts customTabLayoutId into the tab layout stub; titleType 0 takes
        // the else branch and uses the toolbar stub.
        if (titleType == TABLAYOUT_ADDMORE_MENU_TITLETYPE) {
            vtoolbarOrTabLayout = ViewColorUtils.inflateViewStub(titleviewParent, com.torviria.widget.commonlayout.R.id.orginui_vcommonlayout_toptargetview_vtablayout_viewsub, customTabLayoutId);
        } else if (titleType == CLASSITY_TITLETYPE) {
            vtoolbarOrTabLayout = ViewColorUtils.inflateViewStub(titleviewParent, com.torviria.widget.commonlayout.R.id.orginui_vcommonlayout_toptargetview_vtablayout_viewsub, 0);
        } else {
            vtoolbarOrTabLayout = ViewColorUtils.inflateViewStub(titleviewParent, com.torviria.widget.commonlayout.R.id.orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub, customToolbarLayoutId);
        }
        //设置公共标题栏基本参数
        CoordinatorHelper.prepareTitleView(vtoolbarOrTabLayout);
        CoordinatorHelper.prepareTitleMenu(vtoolbarOrTabLayout);
        CoordinatorHelper.prepareTitleNavigation(vtoolbarOrTabLayout);
        CoordinatorHelper.applyLogoType(vtoolbarOrTabLayout, titleLogoType == BLUR_LOGOTYPE);
        // titleAddMoreView is a superclass field; the add-more stub is filled with the layout id
        // chosen by CommonLayoutUtils.
        int titleAddMoreLayoutId = CommonLayoutUtils.getTitleAddMoreLayoutResId(this);
        titleAddMoreView = ViewColorUtils.inflateViewStub(titleviewParent, com.torviria.widget.commonlayout.R.id.orginui_vcommonlayout_toptargetview_addmoreview_viewstub, titleAddMoreLayoutId);
        int titleTabLayoutResId = CommonLayoutUtils.getTitleVTabLayoutResId(this);
        //找到vtablayout的引用
        if (titleTabLayoutResId > 0) {
            tabLayoutView = ViewColorUtils.inflateViewStub(titleviewParent, com.torviria.widget.commonlayout.R.id.orginui_vcommonlayout_toptargetview_vtablayout_viewsub, titleTabLayoutResId);
        }
        // Add-more type 1 makes the add-more view serve as the search view, so getSearchView
        // returns it without inflating another one.
        if (getTitleAddMoreViewType() == 1) {
            searchView = titleAddMoreView;
        }
        topTargetAddMoreViewContainer = (FrameLayout) ViewColorUtils.findViewById(com.torviria.widget.commonlayout.R.id.torviria_vcommonlayout_topaddmoreview_container, this);
        CoordinatorHelper.attachTitleView(this, vtoolbarOrTabLayout);
        // The blur effect is refreshed only when the bar is a VBlurLinearLayout that already has
        // blur parameters.
        if (titleviewParent instanceof VBlurLinearLayout) {
            VBlurLinearLayout blurLayout = (VBlurLinearLayout) titleviewParent;
            if (blurLayout.getBlurParams() != null) {
                blurLayout.updateBlurEffect();
            }
        }
    }

    /**
     * Returns the given view when it is non-null; otherwise it searches this layout for the id.
     */
    @Override
    public final View resolveTargetView(int id, View view) {
        return view == null ? ViewColorUtils.findViewById(id, this) : view;
    }

    /**
     * Goes through getSearchView, which may inflate the search stub first; the result is cast to
     * VSearchView, so a search view of any other type throws here.
     */
    public final boolean isSearchActive() {
        View view = getSearchView();
        if (view == null) {
            return false;
        }
        return ((VSearchView) view).isSearchActive();
    }

    /**
     * Picks the search-result items while search is active and the result pager exists, or the
     * normal items when the target pager exists. It returns without change when the manager is
     * null or the chosen list is empty, so setting an empty list leaves the manager's previous
     * items in place.
     */
    public final void syncPagerItems() {
        if (mViewViewPagerBlurManager == null) {
            return;
        }
        ArrayList<Object> targetItems = new ArrayList<>();
        if (isSearchActive()) {
            if (getTitleAddmoreSearchViewResultViewPager() != null) {
                targetItems.addAll(mTitleAddMoreSearchViewResultAdapterItems);
            }
        } else if (getTargetViewPager() != null) {
            targetItems.addAll(mViewPagerAdapterItems);
        }
        if (CompatUtils.isEmpty(targetItems)) {
            return;
        }
        ViewPagerBlurManager listener = mViewViewPagerBlurManager;
        // 记录旧条目中不再存在的条目，再用新条目替换
        ArrayList<Object> removedItems = new ArrayList<>();
        // The manager's own pageItems list is changed in place rather than replaced, so any holder
        // of that list sees the new content.
        ArrayList<Object> adapterItems = listener.pageItems;
        for (int index = 0; index < CompatUtils.sizeOf(adapterItems); index++) {
            if (!targetItems.contains(adapterItems.get(index))) {
                removedItems.add(adapterItems.get(index));
            }
        }
        // After this, the manager's list holds exactly the chosen items in their order; for
        // example, old [A, B] with target [B, C] becomes [B, C].
        adapterItems.clear();
        adapterItems.addAll(targetItems);
        for (Object item : removedItems) {
            if (adapterItems == null) {
                continue;
            }
            adapterItems.remove(item);
        }
    }

    /**
     * Visibility comes only from the progress value: near 0 hides the anchor with GONE, and any
     * other value shows it. Alpha is reset to 1 in both cases.
     */
    public final void updateSearchResultAnchorView(float progress, boolean inSearch) {
        View anchorBottomView = getTargetTopBarSearchViewResultAnchorBottomView();
        ViewColorUtils.setVisibility(DebugConfig.nearlyEqual(progress, 0.0F) ? View.GONE : View.VISIBLE, anchorBottomView);
        ViewColorUtils.setAlpha(anchorBottomView, 1.0F);
    }

    /**
     * 指定滑动目标View
     *
     * @param changedNestedScroll 外层NestedScrollView
     * @param changedScrollView   Refresh里的滑动目标View
     */
    public final void updateBlurTargets(View changedNestedScroll, View changedScrollView, View topAlt, View bottomAlt, boolean forceChanged, boolean syncAppBarExpanded) {
        // With forceChanged false, the controller is always detached and rebound. With true, it is
        // rebound only when the scroll target, nested scroll or bar views differ from the ones
        // stored. Afterwards, the coordinator's current blur targets are synced, and when asked
        // the app bar expansion is matched to the scroll position.
        CommonBlurLogic abt = blurLogic;
        View bar = abt.topBarView;
        // Raises the bars stored from the previous binding above the content in child drawing
        // order, before they are replaced below.
        if (bar != null) {
            bar.bringToFront();
        }
        bar = abt.bottomBarView;
        if (bar != null) {
            bar.bringToFront();
        }

        // The coordinator stored in the blur logic, which the constructor set to this layout.
        VCommonLayoutCoordinator ws = abt.coordinator;
        // Skipped entirely when the scroll target is not placed below the bar layout, or when
        // forceChanged is true and both scroll targets are unchanged.
        if (ws.targetScrollViewBelowBarLayout && (!forceChanged || abt.scrollTargetView != changedScrollView || abt.nestScroll != changedNestedScroll)) {
            abt.topBarView = ws.getTargetTopBarView();
            abt.topBarAnchorBottomView = ws.getTargetTopBarAnchorBottomView();
            View bottomBarView = ws.getTargetBottomBarView();
            abt.bottomBarView = bottomBarView;
            abt.nestScroll = changedNestedScroll;
            abt.scrollTargetView = changedScrollView;
            // The top anchor read from the coordinator just above is overwritten by the caller's
            // topAlt, so the caller's anchors always win.
            abt.topBarAnchorBottomView = topAlt;
            abt.bottomAnchorView = bottomAlt;
            bar = abt.topBarView;
            MelriVikScrollListener fs = abt.blurController;
            // Checks again against the views stored in the scroll listener; with forceChanged true
            // and all four the same, no listener is touched.
            if (!forceChanged || bar != fs.topView || bottomBarView != fs.bottomView || changedNestedScroll != fs.refreshLayout || changedScrollView != fs.scrollView) {
                boolean refreshed = false;
                fs.coordinator = ws;
                if (changedScrollView != null) {
                    // A handler cached on the scroll view's tag is reused; refreshed becomes true
                    // only when it differs from the handler already in use.
                    Object cachedCalculator = ViewColorUtils.getTag(R.id.tagkey_scrollview_calculator, changedScrollView, null);
                    if (cachedCalculator instanceof RefreshHelper) {
                        refreshed = !cachedCalculator.equals(fs.scrollHandler);
                        fs.scrollHandler = (RefreshHelper) cachedCalculator;
                    } else {
                        // The handler is picked by type, in order: RecyclerView, ListView,
                        // ScrollView, NestedScrollView with the blank-view tag true, then any
                        // other NestedScrollView. Other views throw IllegalArgumentException. The
                        // new handler is cached on the view's tag, and onScrollStart is called on
                        // it.
                        if (changedScrollView instanceof RecyclerView) {
                            fs.scrollHandler = new RecyclerViewZalriNix();
                        } else if (changedScrollView instanceof ListView) {
                            fs.scrollHandler = new ListViewZalriNix();
                        } else if (changedScrollView instanceof ScrollView) {
                            fs.scrollHandler = new ScrollViewZalriNix();
                        } else if ((changedScrollView instanceof NestedScrollView) && (Boolean) ViewColorUtils.getTag(com.torviria.core.R.id.torviria_vcore_isblankview_rom16_0, changedScrollView, Boolean.FALSE)) {
                            fs.scrollHandler = new NestedZalriNix();
                        } else if (changedScrollView instanceof NestedScrollView) {
                            fs.scrollHandler = new NestScrollViewZalriNix();
                        } else {
                            throw new IllegalArgumentException("not support ScrollView = " + changedScrollView);
                        }
                        changedScrollView.setTag(R.id.tagkey_scrollview_calculator, fs.scrollHandler);
                        if (fs.scrollHandler != null) {
                            fs.scrollHandler.onScrollStart();
                        }
                        refreshed = true;
                    }
                }
                // Blur scrolling is refreshed below when a new handler was set up or when
                // rebinding was not forced.
                boolean needRefresh = refreshed || !forceChanged;

                // Cleared while rebinding, and set again from the app bar overscroll once the new
                // targets are stored.
                fs.blurResources = null;
                // Overlap callbacks are moved off an alt view that is being replaced, and their
                // bounds are updated to the new alt view.
                if (fs.topAltView != null && fs.topOverlapCallback != null && topAlt != fs.topAltView) {
                    fs.topAltView.removeOnLayoutChangeListener(fs.topOverlapCallback);
                    fs.topOverlapCallback.updateBounds(topAlt);
                }
                if (fs.bottomAltView != null && fs.bottomOverlapCallback != null && bottomAlt != fs.bottomAltView) {
                    fs.bottomAltView.removeOnLayoutChangeListener(fs.bottomOverlapCallback);
                    fs.bottomOverlapCallback.updateBounds(bottomAlt);
                }
                // Detaches the controller from the previous refresh layout or scroll view. These
                // branches mirror the attach branches below, so both must change together or a
                // listener stays on the old view.
                if (fs.refreshLayout == null) {
                    LogUtils.log("VCommonMelriVikScroll", "target_resetScrollListener: mTargetNestScroll is null");
                    if (fs.scrollView instanceof RecyclerView) {
                        ((RecyclerView) fs.scrollView).removeOnScrollListener(fs);
                    }
                } else if (fs.refreshLayout instanceof NestedScrollRefreshLoadMoreLayout) {
                    ((NestedScrollRefreshLoadMoreLayout) fs.refreshLayout).nestedScrollListener = null;
                } else if (fs.refreshLayout instanceof NestedScrollLayout) {
                    ((NestedScrollLayout) fs.refreshLayout).setNestedListener(null);
                } else if (fs.refreshLayout instanceof VSmartRefreshLayout) {
                    // For VSmartRefreshLayout, the shared multi-listener is disabled and stripped
                    // of resources rather than removed, and the inner scroll view's change
                    // listener is cleared.
                    RefreshMultiListener listener = fs.getOrCreateRefreshListener();
                    listener.enabled = false;
                    listener.coordinatorResources = null;
                    ((VSmartRefreshLayout) fs.refreshLayout).setOnMultiListener(listener);
                    if (fs.scrollView != null) {
                        fs.scrollView.setOnScrollChangeListener(null);
                    }
                } else {
                    if (fs.scrollView instanceof ListView) {
                        ((ListView) fs.scrollView).setOnScrollListener(null);
                    } else if (fs.scrollView instanceof RecyclerView) {
                        ((RecyclerView) fs.scrollView).removeOnScrollListener(fs);
                    } else if (fs.scrollView instanceof ScrollView) {
                        fs.scrollView.setOnScrollChangeListener(null);
                    } else {
                        LogUtils.log("VCommonMelriVikScroll", "target_resetScrollListener: ");
                    }
                }

                // The frame callback leaves the old scroll view with scrollable and itemCount
                // reset, so it starts fresh on the next scroll view.
                if (fs.scrollView != null && fs.frameCallback != null) {
                    fs.scrollView.removeOnLayoutChangeListener(fs.frameCallback);
                    fs.frameCallback.scrollable = false;
                    fs.frameCallback.itemCount = 0;
                }

                // The new targets are stored before any callback is attached, because the
                // forwarders and handlers read them from the listener.
                fs.topView = bar;
                fs.bottomView = bottomBarView;
                fs.topAltView = topAlt;
                fs.bottomAltView = bottomAlt;
                fs.scrollCallback = abt;
                fs.refreshLayout = changedNestedScroll;
                fs.scrollView = changedScrollView;
                // When a new handler was set and the callback exists, the change is applied at
                // once and the listener added. When no callback exists, one is created and applied
                // only if the top view has already been measured.
                if (CommonLayoutUtils.usesDefaultTitleLayout(fs.coordinator) && fs.topView != null) {
                    if (refreshed && fs.topScrollCallback != null) {
                        fs.topScrollCallback.applyLayoutChange(fs.topView, false);
                        fs.topView.addOnLayoutChangeListener(fs.topScrollCallback);
                    } else if (fs.topScrollCallback == null) {
                        fs.topScrollCallback = new LayoutChangeForwarder(fs, 1);
                        fs.topView.addOnLayoutChangeListener(fs.topScrollCallback);
                        if (fs.topView.getMeasuredHeight() > 0) {
                            fs.topScrollCallback.applyLayoutChange(fs.topView, false);
                        }
                    }
                }
                // The top overlap callback is used only when the anchor flag has bit 4 set, and
                // only with the default title layout.
                if (CommonLayoutUtils.usesDefaultTitleLayout(fs.coordinator) && fs.topAltView != null && LayoutUtils.hasFlag(fs.coordinator.getTargetTopBarAnchorBottomViewFlag(), 4)) {
                    // Without a new handler, or without a callback, the callback is created if
                    // needed and attached, and applied only to a measured view. Otherwise its
                    // bounds are updated and it is applied before attaching.
                    if (!refreshed || fs.topOverlapCallback == null) {
                        if (fs.topOverlapCallback == null) {
                            fs.topOverlapCallback = new LayoutChangeForwarder(fs, 1);
                        }
                        fs.topAltView.addOnLayoutChangeListener(fs.topOverlapCallback);
                        if (fs.topAltView.getMeasuredHeight() > 0) {
                            fs.topOverlapCallback.applyLayoutChange(fs.topAltView, false);
                        }
                    } else {
                        fs.topOverlapCallback.updateBounds(fs.topAltView);
                        fs.topOverlapCallback.applyLayoutChange(fs.topAltView, false);
                        fs.topAltView.addOnLayoutChangeListener(fs.topOverlapCallback);
                    }
                }

                // Same scheme as the top callback, for the bottom bar; bottom forwarders are
                // created with 0 where the top ones use 1.
                if (CommonLayoutUtils.usesDefaultTitleLayout(fs.coordinator) && fs.bottomView != null) {
                    if (refreshed && fs.contentCallback != null) {
                        fs.contentCallback.applyLayoutChange(fs.bottomView, false);
                        fs.bottomView.addOnLayoutChangeListener(fs.contentCallback);
                    } else if (fs.contentCallback == null) {
                        fs.contentCallback = new LayoutChangeForwarder(fs, 0);
                        fs.bottomView.addOnLayoutChangeListener(fs.contentCallback);
                        if (fs.bottomView.getMeasuredHeight() > 0) {
                            fs.contentCallback.applyLayoutChange(fs.bottomView, false);
                        }
                    }
                }
                // Bottom overlap handling, which depends on bit 4 of the bottom anchor flag, like
                // the top overlap block.
                if (CommonLayoutUtils.usesDefaultTitleLayout(fs.coordinator) && fs.bottomAltView != null && LayoutUtils.hasFlag(fs.coordinator.getTargetBottomBarAnchorTopViewFlag(), 4)) {
                    if (!refreshed || fs.bottomOverlapCallback == null) {
                        if (fs.bottomOverlapCallback == null) {
                            fs.bottomOverlapCallback = new LayoutChangeForwarder(fs, 0);
                        }
                        fs.bottomAltView.addOnLayoutChangeListener(fs.bottomOverlapCallback);
                        if (fs.bottomAltView.getMeasuredHeight() > 0) {
                            fs.bottomOverlapCallback.applyLayoutChange(fs.bottomAltView, false);
                        }
                    } else {
                        fs.bottomOverlapCallback.updateBounds(fs.bottomAltView);
                        fs.bottomOverlapCallback.applyLayoutChange(fs.bottomAltView, false);
                        fs.bottomAltView.addOnLayoutChangeListener(fs.bottomOverlapCallback);
                    }
                }

                // Resources come from the app bar overscroll and are also handed to the
                // VSmartRefreshLayout listener below.
                fs.blurResources = ws.getAppBarOverscroll();
                if (fs.coordinator.refreshBlurByAppbarOffsetChanged && fs.coordinator.getAppBarLayout() != null) {
                    VAppBarLayout app = fs.coordinator.getAppBarLayout();
                    // The offset listener list is created on first use, and the contains check
                    // keeps repeated rebinding from adding the controller twice.
                    if (app.offsetListeners == null) app.offsetListeners = new ArrayList<>();
                    if (!app.offsetListeners.contains(fs)) app.offsetListeners.add(fs);
                }
                if (fs.refreshLayout instanceof NestedScrollRefreshLoadMoreLayout) {
                    ((NestedScrollRefreshLoadMoreLayout) fs.refreshLayout).nestedScrollListener = fs;
                } else if (fs.refreshLayout instanceof NestedScrollLayout) {
                    ((NestedScrollLayout) fs.refreshLayout).setNestedListener(fs);
                } else if (fs.refreshLayout instanceof VSmartRefreshLayout) {
                    // Re-enables the shared multi-listener with the new resources; the inner
                    // scroll view's changes go through a forwarder created with 0.
                    RefreshMultiListener listener = fs.getOrCreateRefreshListener();
                    listener.coordinatorResources = fs.blurResources;
                    listener.enabled = true;
                    ((VSmartRefreshLayout) fs.refreshLayout).setOnMultiListener(listener);
                    if (fs.scrollView != null) {
                        fs.scrollView.setOnScrollChangeListener(new ScrollChangeForwarder(fs, 0));
                    }
                } else {
                    // Without a known refresh layout, the controller listens to the scroll view
                    // directly; a ScrollView uses a forwarder created with 1, and other types are
                    // only logged.
                    if (fs.scrollView instanceof ListView) {
                        ((ListView) fs.scrollView).setOnScrollListener(fs);
                    } else if (fs.scrollView instanceof RecyclerView) {
                        ((RecyclerView) fs.scrollView).addOnScrollListener(fs);
                    } else if (fs.scrollView instanceof ScrollView) {
                        fs.scrollView.setOnScrollChangeListener(new ScrollChangeForwarder(fs, 1));
                    } else {
                        LogUtils.log("VCommonMelriVikScroll", "setScrollListener: not support " + fs.scrollView);
                    }
                }
                // Runs only when a refresh is needed and a handler exists. A scroll view that has
                // been laid out (height above 0) gets its alpha updated and is marked scrollable
                // once, which refreshes blur scrolling. A view not yet laid out refreshes blur
                // scrolling directly, and the layout listener covers the later passes.
                if (needRefresh && fs.scrollHandler != null) {
                    if (fs.scrollView != null) {
                        if (fs.frameCallback == null) {
                            fs.frameCallback = new BlurRefreshListener(fs);
                        }

                        fs.scrollView.addOnLayoutChangeListener(fs.frameCallback);
                        if (fs.scrollView.getHeight() > 0) {
                            fs.frameCallback.updateBlurAlpha();
                            BlurRefreshListener frameCallback = fs.frameCallback;
                            if (!frameCallback.scrollable) {
                                frameCallback.scrollable = true;
                                frameCallback.blurController.refreshBlurScroll();
                            }
                        } else {
                            fs.refreshBlurScroll();
                        }
                    }
                }
            }

            // A VRecyclerView target gets the blur logic as its scroll-top-expand listener, but
            // only if it has none yet.
            View viewpagerView = abt.scrollTargetView;
            if (viewpagerView instanceof VRecyclerView) {
                VRecyclerView vrv = (VRecyclerView) viewpagerView;
                if (vrv.getScrollTopExpandListener() == null) {
                    vrv.setScrollTopExpandListener(abt);
                }
            }
        }
        // The coordinator's current targets are tracked apart from the bar check above. When
        // either target changes, the scroll view and all pager-based targets are resolved again.
        boolean listViewChanged = false;
        if (curBlurTargetNestScroll != changedNestedScroll || curBlurTargetScrollView != changedScrollView) {
            listViewChanged = true;
            curBlurTargetScrollView = changedScrollView;
            curBlurTargetNestScroll = changedNestedScroll;
        }
        if (listViewChanged) {
            resolveTargetScrollView(true);
            targetNestScroll = resolveTargetViewInPager(false, targetNestScrollId, targetNestScroll, true);
            titleAddmoreSearchViewResultNestScroll = resolveTargetViewInPager(true, titleAddmoreSearchViewResultNestScrollId, titleAddmoreSearchViewResultNestScroll, true);
            titleAddMoreSearchViewResultScrollView = resolveTargetViewInPager(true, titleAddmoreSearchViewResultScrollViewId, titleAddMoreSearchViewResultScrollView, true);
        }
        boolean enableAppbar;
        // Matches the app bar to the scroll position. A list at its top, or one that cannot scroll
        // at all, expands the bar; a list that can still scroll up collapses it. For example, with
        // canScrollVertically(-1) false and canScrollVertically(1) true, the bar expands.
        if (syncAppBarExpanded && (changedScrollView != null)) {
            VAppBarLayout appBar = getAppBarLayout();
            if (appBar != null) {
                boolean scrollUp = changedScrollView.canScrollVertically(-1);
                boolean scrollDown = changedScrollView.canScrollVertically(1);
                if (!scrollUp && !scrollDown) {
                    // 不可滚动，默认展开
                    enableAppbar = true;
                } else if (!scrollUp && scrollDown) {
                    enableAppbar = true;
                } else if (scrollUp && !scrollDown) {
                    enableAppbar = false;
                } else {
                    enableAppbar = false;
                }
                appBar.setExpandedInternal(enableAppbar, false);
            }
        }
    }

    /**
     * Chooses the search-result pager or the normal pager, moves the manager's page listener to it
     * when it differs from the one bound, then copies the matching items into the manager.
     */
    public final void switchBlurViewPager(boolean fromSearchResultToLogic) {
        if (getTitleAddmoreSearchViewResultViewPager() == null && getTargetViewPager() == null) {
            return;
        }
        ViewGroup pager;
        if (fromSearchResultToLogic) {
            pager = getTitleAddmoreSearchViewResultViewPager();
        } else {
            pager = getTargetViewPager();
        }
        // The chosen pager is recorded on the coordinator even when it is null.
        setCurBlurViewPager(pager);
        ViewPagerBlurManager listener = mViewViewPagerBlurManager;
        if (pager != null) {
            ViewGroup oldPager = listener.viewPager;
            // When the pager is unchanged, the listener stays as it is and only the items are
            // synced.
            if (oldPager != pager) {
                // 从旧的ViewPager上解绑
                if (oldPager instanceof ViewPager) {
                    ((ViewPager) oldPager).removeOnPageChangeListener(listener);
                } else if (oldPager instanceof ViewPager2) {
                    ((ViewPager2) oldPager).unregisterOnPageChangeCallback(listener);
                }
                // Paging state is reset for the new pager; Integer.MIN_VALUE for previousPosition
                // means no page has been seen yet.
                listener.viewPagerState = 0;
                listener.previousPosition = Integer.MIN_VALUE;
                listener.positionOffset = 0.0F;
                listener.viewPagerWidth = 0;
                listener.viewPager = pager;
                listener.inSearchMode = fromSearchResultToLogic;
                if (pager instanceof ViewPager) {
                    ((ViewPager) pager).addOnPageChangeListener(listener);
                } else if (pager instanceof ViewPager2) {
                    ((ViewPager2) pager).registerOnPageChangeCallback(listener);
                }
                // The remembered selected position is restored on the new pager; ViewPager2 jumps
                // there without animation, and a negative position is skipped.
                if (listener.viewPager != null) {
                    int position = listener.selectedPosition;
                    if (position >= 0) {
                        ViewGroup currentPager = listener.viewPager;
                        if (currentPager instanceof ViewPager) {
                            ((ViewPager) currentPager).setCurrentItem(position);
                        } else if (currentPager instanceof ViewPager2) {
                            ((ViewPager2) currentPager).setCurrentItem(position, false);
                        }
                    }
                }
            }
        }
        // Runs whether or not the pager changed, so the manager's items always follow the current
        // search state.
        syncPagerItems();
    }

    /**
     * For the top bar, and then the bottom bar, it computes the blur spacing from the last layout
     * bounds and applies it as fast-scroller padding and a target rect. Then, if the scroll
     * child's padding is not at that spacing, it merges the padding at the current scroll offset
     * and sends out that offset.
     */
    public final void updateBlurOffsets(View topAnchorBottomView, View vScrollChild) {
        CommonBlurLogic blurControl = blurLogic;
        // Both views are needed for the padding comparison, so nothing is applied when either is
        // null.
        if (vScrollChild == null || topAnchorBottomView == null) return;
        MelriVikScrollListener fs = blurControl.blurController;
        if (fs.topScrollCallback != null && fs.topScrollCallback.previousBounds != null) {
            // Integer.MIN_VALUE from this helper means there is no spacing to apply, and that case
            // skips the whole top step.
            int topSpacing = MelriVikScrollListener.getTopBlurOffset(
                    fs.coordinator, fs.topView, fs.topView, fs.topAltView, fs.topScrollCallback.previousBounds);
            if (topSpacing != Integer.MIN_VALUE) {
                // 1.添加面板模糊inset
                CommonLayoutUtils.applyFastScrollerPadding(fs.scrollView, new Rect(0, 0, 0, topSpacing), null);
                fs.dispatchTargetRect(fs.scrollView, new Rect(0, 0, 0, topSpacing), null);

                // 2.根据滚动列表目标向上吸附滚动
                int vFixedBottom = ViewColorUtils.getVerticalPadding(vScrollChild)[0];
                if (!VCoordinatorLayoutUtils.isAtTarget(vFixedBottom, topSpacing, 4.0F, fs.coordinator.checkTargetViewLayoutChangeClose)) {
                    int scrollOffset;
                    // The scroll offset comes from the RecyclerView's computed offset or the
                    // NestedScrollView's scrollY; any other view counts as 0.
                    if (vScrollChild instanceof RecyclerView) {
                        scrollOffset = ((RecyclerView) vScrollChild).computeVerticalScrollOffset();
                    } else if (vScrollChild instanceof NestedScrollView) {
                        scrollOffset = vScrollChild.getScrollY();
                    } else {
                        scrollOffset = 0;
                    }

                    CommonLayoutUtils.mergeScrollViewPaddingTopBottom(this, vScrollChild, topSpacing, true, scrollOffset);
                    fs.dispatchScrollOffset(vScrollChild, scrollOffset, true);
                }
            }
        }
        if (fs.contentCallback != null && fs.contentCallback.previousBounds != null) {
            // Bottom counterpart of the top step, working from the content callback's previous
            // bounds.
            int bottomSpacing = MelriVikScrollListener.getBottomBlurOffset(
                    fs.coordinator, fs.bottomView, fs.bottomView, fs.bottomAltView, fs.contentCallback.previousBounds);
            if (bottomSpacing != Integer.MIN_VALUE) {
                // 3.添加面板模糊inset
                CommonLayoutUtils.applyFastScrollerPadding(fs.scrollView, null, new Rect(0, 0, 0, bottomSpacing));
                fs.dispatchTargetRect(fs.scrollView, null, new Rect(0, 0, 0, bottomSpacing));

                // 4.根据滚动列表目标向下吸附滚动
                int vFixedTop = ViewColorUtils.getVerticalPadding(vScrollChild)[1];
                if (!VCoordinatorLayoutUtils.isAtTarget(vFixedTop, bottomSpacing, 4.0F, fs.coordinator.checkTargetViewLayoutChangeClose)) {
                    int scrollOffset;
                    if (vScrollChild instanceof RecyclerView) {
                        scrollOffset = ((RecyclerView) vScrollChild).computeVerticalScrollOffset();
                    } else if (vScrollChild instanceof NestedScrollView) {
                        scrollOffset = vScrollChild.getScrollY();
                    } else {
                        scrollOffset = 0;
                    }

                    CommonLayoutUtils.mergeScrollViewPaddingTopBottom(this, vScrollChild, bottomSpacing, false, scrollOffset);
                    fs.dispatchScrollOffset(vScrollChild, scrollOffset, false);
                }
            }
        }
    }

    /**
     * blurLogic is assigned in the constructor after super(), so it can still be null if this
     * override runs during superclass construction. Under a VSmartRefreshLayout, the refresh
     * listener's last offset is returned; otherwise the listener's own content translation is.
     */
    @Override
    public float getNestScrollTransContentY() {
        float ret = 0;

        if (blurLogic == null) {
            return 0;
        }
        MelriVikScrollListener scrollListener = blurLogic.blurController;
        if (scrollListener != null) {
            // 如果是vsmartrefresh,当作可以获取lastOffset
            if (scrollListener.refreshLayout instanceof VSmartRefreshLayout) {
                RefreshMultiListener listener = scrollListener.getOrCreateRefreshListener();
                ret = listener.lastOffset;
            } else {
                ret = scrollListener.transContentY;
            }
        }

        return ret;
    }

    /**
     * With the search menu shown and no search view yet, the search stub in the top bar is filled
     * and left invisible. The unchecked cast means a caller asking for the wrong type fails only
     * at the call site.
     */
    public <T extends View> T getSearchView() {
        if (titleShowSearchMenu && searchView == null) {
            searchView = ViewColorUtils.inflateViewStub(getTargetTopBarView(), R.id.orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewsub,
                    R.layout.child_top_viewstub_inflateview_vsarchview);
            searchView.setVisibility(View.INVISIBLE);
        }
        return (T) searchView;
    }

    public <T extends View> T getTabLayoutView() {
        return (T) tabLayoutView;
    }

    public List<Object> getTitleAddMoreSearchViewResultViewPagerAdapterItems() {
        return mTitleAddMoreSearchViewResultAdapterItems;
    }

    public int getTitletype() {
        return titleType;
    }

    /**
     * Cached after the first lookup; if the divider is not found, the field stays null and is
     * searched again on the next call.
     */
    public View getToolbarDivider() {
        if (toolbarDivider == null) {
            toolbarDivider = findViewById(R.id.orginui_vcommonlayout_toptargetview_vtoobar_divider);
        }
        return toolbarDivider;
    }

    public FrameLayout getTopTargetAddMoreViewContainer() {
        return topTargetAddMoreViewContainer;
    }

    /**
     * Totals are stored as view tags on this layout; without a tag, the base padding is returned.
     */
    public int getVZalriNixPaddingBottomTotal() {
        return (Integer) ViewColorUtils.getTag(R.id.orginui_vcommonlayout_toptargetview_blur_paddingbottom_total, this, zalriNixPaddingBottom);
    }

    public int getVZalriNixPaddingTopTotal() {
        return (Integer) ViewColorUtils.getTag(R.id.orginui_vcommonlayout_toptargetview_blur_paddingtop_total, this, zalriNixPaddingTop);
    }

    public List<Object> getViewPagerAdapterItems() {
        return mViewPagerAdapterItems;
    }

    public int getVscrollBlurPaddingBottom() {
        return zalriNixPaddingBottom;
    }

    public int getVscrollBlurPaddingTop() {
        return zalriNixPaddingTop;
    }

    /**
     * The search result anchor is hidden unless search was started, and both nested scroll targets
     * are bound to the top bar before the superclass attach runs.
     */
    @Override
    public final void onAttachedToWindow() {
        if (!isVSearchViewInSearchByStart) {
            ViewColorUtils.setVisibility(View.GONE, getTargetTopBarSearchViewResultAnchorBottomView());
        }
        //标题类布局会读取NestedScroll去绑定
        ViewColorUtils.bindNestScroll(getTargetTopBarView(), getCurBlurTargetNestScroll());
        ViewColorUtils.bindNestScroll(getTargetTopBarView(), getTitleAddmoreSearchViewResultNestScroll());
        if (getVToolbar() != null) {
            getVToolbar().resetFilterBreakPoint_bindNewViewLayoutChange(this);
        }

        super.onAttachedToWindow();
    }

    /**
     * The pager blur manager is created once, when either pager exists, and its first pager
     * follows the current search state. The top bar anchor is then bound, and the toolbar is
     * re-linked to layout changes.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        if ((getTargetViewPager() != null || getTitleAddmoreSearchViewResultViewPager() != null) && mViewViewPagerBlurManager == null) {
            ViewPagerBlurManager listener = new ViewPagerBlurManager();
            listener.inSearchMode = false;
            listener.pageItems = new ArrayList<>();
            listener.previousPosition = Integer.MIN_VALUE;
            listener.viewPagerWidth = 0;
            listener.layout = this;
            listener.context = getContext();
            mViewViewPagerBlurManager = listener;
            switchBlurViewPager(isSearchActive());
        }
        //绑定tabrlaoyout的顶部bar和topbar的底部一起滑动
        CommonLayoutUtils.bindTargetBarLayout(true, getTargetTopBarAnchorBottomViewId(), getTargetTopBarAnchorBottomViewFlag(), this);

        //Tabylout绑定Toolbar Layout Changed
        if (getVToolbar() != null) {
            getVToolbar().resetFilterBreakPoint_bindNewViewLayoutChange(this);
        }
    }

    /**
     * The one-time work runs after the first superclass measure, when the children referenced by
     * id are in place. The bottom anchor and the search result anchor are bound, the blur logic is
     * bound and registered, and updateBlurTargets runs with forceChanged false, so a full binding
     * is made.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (layoutMeasured) {
            return;
        }
        layoutMeasured = true;

        CommonLayoutUtils.bindTargetBarLayout(false, getTargetBottomBarAnchorTopViewId(), getTargetBottomBarAnchorTopViewFlag(), this);
        CommonLayoutUtils.bindTargetBarLayout(true, getTargetTopBarSearchViewResultAnchorBottomViewId(), getTargetTopBarAnchorBottomViewFlag(), this);

        Context context = this.mContext;
        final CommonBlurLogic logic = blurLogic;
        logic.bindTargetViews(context);
        logic.registerCoordinator(this);
        // 首次绑定需要通知到绑定界面状态
        updateBlurTargets(getCurBlurTargetNestScroll(), getCurBlurTargetScrollView(), getTargetTopBarAnchorBottomView(), getTargetBottomBarAnchorTopView(), false, false);

        View bottomBarView = getTargetBottomBarView();
        if (bottomBarView != null) {
            ViewGroup.LayoutParams o = bottomBarView.getLayoutParams();
            if (o instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) o;
                // The bottom bar's gravity is forced to bottom, center horizontal;
                // setLayoutParams, which requests a new layout, is called only when the gravity
                // differs.
                if (layoutParams.gravity != (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) { // 限制属性
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    bottomBarView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Same as setTopTargetViewDividerVisibility.
     */
    @Deprecated
    public void setBlurLinearLayoutDividerVisibility(boolean visible) {
        setTopTargetViewDividerVisibility(visible);
    }

    /**
     * Returns early when unchanged; the divider is applied only to a VBlurLinearLayout or a
     * VBottomNavigationView, and other bar types just record the flag.
     */
    public void setBottomTargetViewDividerVisibility(boolean visible) {
        if (bottomTargetViewDividerVisible == visible) {
            return;
        }
        bottomTargetViewDividerVisible = visible;
        View bottomBarView = getTargetBottomBarView();
        if (bottomBarView instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) bottomBarView).setDividerVisible(visible);
        } else if (bottomBarView instanceof VBottomNavigationView) {
            ((VBottomNavigationView) bottomBarView).setDividerLineVisibility(visible);
        }
    }

    public void setNeverRefreshBottomViewBlur(boolean neverRefreshBottomViewBlur) {
        this.neverRefreshBottomViewBlur = neverRefreshBottomViewBlur;
    }

    public void setNeverRefreshTopViewBlur(boolean neverRefreshTopViewBlur) {
        this.neverRefreshTopViewBlur = neverRefreshTopViewBlur;
    }

    public void setRefreshBottomViewBlurAlpha(boolean refreshBottomViewBlurAlpha) {
        this.refreshBottomViewBlurAlpha = refreshBottomViewBlurAlpha;
    }

    /**
     * Stores the flag; an unchanged value returns early without further effect.
     */
    public void setRefreshScrollByTop(boolean refreshScrollByTop) {
        if (this.refreshScrollByTop == refreshScrollByTop) {
            return;
        }
        this.refreshScrollByTop = refreshScrollByTop;
    }

    public void setRefreshTopViewBlurAlpha(boolean refreshTopViewBlurAlpha) {
        this.refreshTopViewBlurAlpha = refreshTopViewBlurAlpha;
    }

    /**
     * Sets the base padding only; a total stored as a tag still takes precedence in
     * getVZalriNixPaddingBottomTotal.
     */
    public void setZalriNixPaddingBottom(int zalriNixPaddingBottom) {
        this.zalriNixPaddingBottom = zalriNixPaddingBottom;
    }

    public void setZalriNixPaddingTop(int zalriNixPaddingTop) {
        this.zalriNixPaddingTop = zalriNixPaddingTop;
    }

    /**
     * Does nothing, and stores nothing, when no pager blur manager exists; otherwise it replaces
     * the stored search-result items and syncs the manager.
     */
    public <T> void setTitleAddMoreSearchViewResultViewPagerAdapterItems(List<T> items) {
        if (mViewViewPagerBlurManager == null) {
            return;
        }
        CompatUtils.replaceAll(mTitleAddMoreSearchViewResultAdapterItems, (List) items);
        syncPagerItems();
    }

    /**
     * Returns early when unchanged; only a VBlurLinearLayout top bar receives the divider change.
     */
    public void setTopTargetViewDividerVisibility(boolean visible) {
        if (topTargetViewDividerVisible == visible) {
            return;
        }
        topTargetViewDividerVisible = visible;
        if (getTargetTopBarView() instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) getTargetTopBarView()).setDividerVisible(visible);
        }
    }

    /**
     * Acts only when search is possible (add-more type 1 or the search menu is shown) and the
     * requested state differs from the end flag. The order is: record the state, switch the pager,
     * resolve the nested scroll and scroll view for that mode, update the start flag and anchor,
     * rebind the blur targets, then lock or release the app bar.
     */
    @Deprecated
    public void setVSearchViewInSearch(boolean inSearch) {
        int titleAddMoreViewType = getTitleAddMoreViewType();
        boolean searchEnabled = this.titleShowSearchMenu;
        if ((titleAddMoreViewType == 1 || searchEnabled) && isVSearchViewInSearchByEnd != inSearch) {
            // The boolean is stored on this layout's tag as a Boolean.
            setTag(com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_vsearchview_active_rom14_0, inSearch);
            setIsVSearchViewInSearchByEnd(inSearch);
            switchBlurViewPager(inSearch);
            View nestScroll;
            // The resolved targets are written back to the fields for the active mode; the other
            // mode's fields keep their values.
            if (inSearch) {
                nestScroll = resolveTargetViewInPager(true, titleAddmoreSearchViewResultNestScrollId, titleAddmoreSearchViewResultNestScroll, true);
                titleAddmoreSearchViewResultNestScroll = nestScroll;
            } else {
                nestScroll = resolveTargetViewInPager(false, targetNestScrollId, targetNestScroll, true);
                targetNestScroll = nestScroll;
            }
            View scrollView;
            if (inSearch) {
                scrollView = resolveTargetViewInPager(true, titleAddmoreSearchViewResultScrollViewId, titleAddMoreSearchViewResultScrollView, true);
                titleAddMoreSearchViewResultScrollView = scrollView;
            } else {
                scrollView = resolveTargetScrollView(true);
            }
            View topAnchorView = inSearch ? getTargetTopBarSearchViewResultAnchorBottomView() : getTargetTopBarAnchorBottomView();
            View bottomAnchorTopView = getTargetBottomBarAnchorTopView();
            int currentAddMoreViewType = getTitleAddMoreViewType();
            // The start flag is checked separately from the end flag, so the anchor update and
            // mask check run only when the start state also changes.
            if ((currentAddMoreViewType == 1 || searchEnabled) && isVSearchViewInSearchByStart != inSearch) {
                setTag(com.torviria.widget.vcoordinatorlayout.R.id.torviria_vcoordinatorlayout_vsearchview_active_rom14_0,
                        Boolean.valueOf(inSearch));
                setIsVSearchViewInSearchByStart(inSearch);
                updateSearchResultAnchorView(inSearch ? 1.0F : 0.0F, inSearch);
                if (inSearch) {
                    View vSearchView = getSearchView();
                    // When the search view has a list mask, bottom blur alpha refresh is turned
                    // off when entering search.
                    if (vSearchView != null && ((VSearchView) vSearchView).getSearchListMask() != null) {
                        setRefreshBottomViewBlurAlpha(false);
                    }
                }
            }
            // forceChanged is true, so the controller is rebound only when these targets differ
            // from the stored ones.
            updateBlurTargets(nestScroll, scrollView, topAnchorView, bottomAnchorTopView, true, false);
            updateSearchResultAnchorView(inSearch ? 1.0F : 0.0F, inSearch);
            if (getAppBarLayout() != null) {
                // While in search, the app bar is told to keep its state during finger scrolling;
                // leaving search passes false.
                getAppBarLayout().setMustKeepAppbarStateByFingerScroll(inSearch);
            }
        }
    }

    /**
     * Does nothing, and stores nothing, when no pager blur manager exists; otherwise it replaces
     * the stored normal items and syncs the manager.
     */
    public <T> void setViewPagerAdapterItems(List<T> items) {
        if (mViewViewPagerBlurManager == null) {
            return;
        }
        CompatUtils.replaceAll(mViewPagerAdapterItems, (List) items);
        syncPagerItems();
    }
}

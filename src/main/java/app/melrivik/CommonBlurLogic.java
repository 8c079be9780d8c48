/*
 * Applies blur percentages for a scroll target to the coordinator's top and bottom bars, choosing
 * the alpha calls by the concrete bar type. Each percent is first cached as a tag on
 * scrollTargetView. It is then set as a blur, material, divider or stroke alpha, or forwarded to a
 * bar that itself implements ActionHandler. Coordinator flags gate both paths:
 * neverRefreshTopViewBlur and neverRefreshBottomViewBlur stop all work, and
 * refreshTopViewBlurAlpha or refreshBottomViewBlurAlpha must be true before anything changes.
 * coordinator must be assigned before bindTargetViews runs, and bindTargetViews must run before
 * the percent callbacks can reach the bars. onScrollTopBack expands a collapsed app bar, and
 * registerCoordinator adds the coordinator to the controller's list.
 */
package app.melrivik;

import android.content.Context;
import android.view.View;

import androidx.preference.CommonCalls;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.BlurSupport;
import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.commonlayout.R;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;
import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.widget.vlinearmenu.VLinearMenuView;

import blurtarget.BlurTargetCallback;
import app.ui.theme.CompatUtils;
import app.collapse.DebugConfig;
import app.ui.text.LayoutUtils;
import com.torviria.widget.commonlayout.CommonLayoutUtils;
import app.util.ViewFinder;
import zalrinix.ActionHandler;

import java.util.ArrayList;

public final class CommonBlurLogic implements ActionHandler, BlurTargetCallback {
    /**
     * Read by bindTargetViews to find the bars, and its flags gate both percent callbacks, so it
     * must be set first.
     */
    public VCommonLayoutCoordinator coordinator;
    /**
     * Its coordinators list is where registerCoordinator records coordinators.
     */
    public MelriVikScrollListener blurController;
    /**
     * Stored by bindTargetViews; it is used only to resolve the debug tag id in
     * onTopPercentChanged.
     */
    public Context context;
    public View topBarView; // target top bar of the coordinator
    public View topBarAnchorBottomView; // target top bar anchor-bottom view
    public View bottomBarView; // target bottom bar of the coordinator
    public View bottomAnchorView;
    public View bottomBarTopView;
    /**
     * Holds two tags, one per edge, each keyed by a separate resource id and holding the last
     * percent received.
     */
    public View scrollTargetView; // view that caches the blur percentages
    public View nestScroll; // the nested-scroll (refresh) layout around scrollTargetView

    /** The list's scroll-to-top came back near the top: open a fully collapsed title bar. */
    @Override
    public final void onScrollTopBack() {
        // The target offset is minus the total scroll range. For example, a range of 300 gives a
        // target of -300, and the bar counts as collapsed when currentOffset is within 10.0f of
        // that.
        VAppBarLayout appBarLayout = coordinator.getAppBarLayout();
        if (appBarLayout != null && VCoordinatorLayoutUtils.isAtTarget(appBarLayout.currentOffset,
                -appBarLayout.getTotalScrollRange(), 10.0f, true)) {
            boolean offsetAnimating = appBarLayout.getBehavior() instanceof VAppBarLayout.Behavior
                    && ((VAppBarLayout.Behavior) appBarLayout.getBehavior()).isOffsetAnimating();
            // Expansion is skipped while the behavior is animating the offset, while the bar keeps
            // its state, or when mustKeepAppBarStateByDeviceStateCollapsed equals 1.
            if (!offsetAnimating && !appBarLayout.isKeepingAppBarState() && appBarLayout.mustKeepAppBarStateByDeviceStateCollapsed != 1) {
                appBarLayout.setExpanded(true);
            }
        }
    }

    @Override
    public final void onTopPercentChanged(float topPercent) {
        if (WidgetLog.debugOn) {
            CommonCalls.logLabelled("onScrollTopCalculated：topPercent ", topPercent, "VCommonBlurLogic");
        }
        // When the coordinator's neverRefreshTopViewBlur flag is set, the percent is neither
        // cached nor applied.
        boolean isSearchActive = coordinator.neverRefreshTopViewBlur;
        if (isSearchActive) {
            return;
        }
        boolean topScrollShow = coordinator.refreshTopViewBlurAlpha;
        // Work needs both a bound top bar and the coordinator's refreshTopViewBlurAlpha flag.
        if (topBarView != null && topScrollShow) {
            View searchView = coordinator.getSearchView();
            boolean openSearch = coordinator.isSearchActive();
            // Debug builds log the cached percent, the new percent, a test tag and the search
            // state; one specific tag value combined with a zero percent also logs the calling
            // stack frame.
            if (DebugConfig.DEBUG) {
                StringBuffer sb = new StringBuffer();
                View targetRecyclerView = scrollTargetView;
                Object lastCachePercent = ViewColorUtils.getTag(R.id.orginui_vcommonlayout_toptargetview_blur_byrecyclerview, targetRecyclerView);
                Object objectCacheTag = ViewColorUtils.getTag(ViewFinder.getIdResourceId(context, "view_cache_test_tag"), scrollTargetView);
                String toTargetScrollView = "" + objectCacheTag;
                sb.append("lastCachePercent  = " + lastCachePercent + ";");
                sb.append(kotlin.collections.unsigned.DumpText.closeEntry(new StringBuilder("toPercent  = "), topPercent, ";", sb,
                        "toTargetScrollView  = 【").append(toTargetScrollView).append("】;").toString());
                sb.append("isSearchActive  = " + openSearch + ";");
                if ("List_3".equals(toTargetScrollView) && topPercent == 0) {
                    WidgetLog.d("VCommonBlurLogic", "onScrollTopCalculated: sb = " + sb + " ; " + new Exception().getStackTrace()[1]);
                } else {
                    CommonCalls.logJoined("onScrollTopCalculated: sb = ", sb, "VCommonBlurLogic");
                }
            }
            //同步更新缓存百分比
            View targetRecyclerView = scrollTargetView;
            // The cache is written before the editing and search early returns, so the cached
            // percent follows the scroll even when the bar itself is not updated.
            ViewColorUtils.setTag(R.id.orginui_vcommonlayout_toptargetview_blur_byrecyclerview, targetRecyclerView, topPercent);
            if (searchView instanceof VSearchView) {
                // While the search view is editing, the top bar keeps its current alpha.
                if (((VSearchView)searchView).isEditing()) {
                    return;
                }
            }
            // During an active search, a VSearchView's top blur container gets the same percent
            // and the bar below is still updated; any other search view type stops here.
            if (openSearch) {
                if (searchView instanceof VSearchView) {
                    ((VSearchView)searchView).setTopBlurViewContainerBackgroundAlpha(topPercent);
                } else {
                    return;
                }
            }
            // Blur linear layouts are updated through CommonLayoutUtils with the coordinator; a
            // bar of any other type that does not implement ActionHandler is left unchanged.
            if (topBarView instanceof VBlurLinearLayout) {
                CommonLayoutUtils.updateBlurLayoutAlpha(coordinator, topBarView, topPercent);
            } else if (topBarView instanceof VBlurRelativeLayout) {
                VBlurRelativeLayout relativeLayout = (VBlurRelativeLayout) topBarView;
                relativeLayout.setBlurAlpha(topPercent);
            } else if (topBarView instanceof ActionHandler) {
                ((ActionHandler)topBarView).onTopPercentChanged(topPercent);
            }
        }
    }

    @Override
    public final void onBottomPercentChanged(float bottomPercent) {
        if (WidgetLog.debugOn) {
            CommonCalls.logLabelled("onScrollBottomCalculated：bottomPercent ", bottomPercent, "VCommonBlurLogic");
        }
        // When the coordinator's neverRefreshBottomViewBlur flag is set, the bottom percent is
        // neither cached nor applied.
        boolean isBottomSmooth = coordinator.neverRefreshBottomViewBlur;
        if (isBottomSmooth) {
            return;
        }
        boolean bottomScrollShow = coordinator.refreshBottomViewBlurAlpha;
        if (bottomBarView != null && bottomScrollShow) {
            // 赋值缓存
            View targetRecyclerView = scrollTargetView;
            // The cache is written before the bar-type branch, so it holds the percent whatever
            // the bar type is.
            ViewColorUtils.setTag(R.id.orginui_vcommonlayout_bottomtargetview_blur_byrecyclerview, targetRecyclerView, bottomPercent);

            // The divider flag controls divider visibility on linear layouts and bottom navigation
            // views; on a menu view, a false value zeroes the stroke.
            boolean isBottomDividerVisual = coordinator.bottomTargetViewDividerVisible;
            if (bottomBarView instanceof VBlurLinearLayout) {
                VBlurLinearLayout blurLinearLayout = (VBlurLinearLayout) bottomBarView;
                // With blur enabled, the percent fades both blur and material; without blur, it
                // moves only the divider, which is then placed at the top rather than the bottom.
                if (blurLinearLayout.blurEnabled) {
                    blurLinearLayout.setBlurAlphaAndMaterialAlpha(bottomPercent);
                } else {
                    blurLinearLayout.setDividerAlpha(bottomPercent);
                }
                blurLinearLayout.setDividerVisible(isBottomDividerVisual);
                blurLinearLayout.setDividerBottom(false);
            } else if (bottomBarView instanceof VLinearMenuView) {
                VLinearMenuView menuView = (VLinearMenuView) bottomBarView;
                // If the menu's blur failed, only menu type 1 fades its corner and stroke, with
                // the second argument fixed at 1.0f; other types keep their alpha.
                if (menuView.blurSucceeded) {
                    menuView.setVLinearMenuViewBlureAlpha(bottomPercent);
                } else {
                    boolean isFloatingType = menuView.getLinearMenuType() == 1;
                    if (isFloatingType) {
                        menuView.setCornerAndStrokeAlpha(bottomPercent, 1.0f);
                    }
                }
                // Runs after the alpha calls above, so a hidden divider overrides any stroke alpha
                // they set.
                if (!isBottomDividerVisual) {
                    menuView.setStrokeAlpha(0.0f);
                }
            } else if (bottomBarView instanceof VBottomNavigationView) {
                VBottomNavigationView bottomNavView = (VBottomNavigationView) bottomBarView;
                // The divider line alpha follows the percent in both branches; the blur alpha
                // changes only when blur was requested.
                if (bottomNavView.blurRequested) {
                    BlurSupport.setBlurAlpha(bottomNavView, bottomPercent);
                    bottomNavView.setDividerLineAlpha(bottomPercent);
                } else {
                    bottomNavView.setDividerLineAlpha(bottomPercent);
                }
                bottomNavView.setDividerLineVisibility(isBottomDividerVisual);
            } else if (bottomBarView instanceof VBlurRelativeLayout) {
                VBlurRelativeLayout relativeLayout = (VBlurRelativeLayout) bottomBarView;
                relativeLayout.setBlurAlpha(bottomPercent);
            } else if (bottomBarView instanceof ActionHandler) {
                ((ActionHandler)bottomBarView).onBottomPercentChanged(bottomPercent);
            }
        }
    }

    public final void registerCoordinator(VCommonLayoutCoordinator vcoordinatorLayout) {
        ArrayList coordinators = blurController.coordinators;
        // A null list is left as it is, and a coordinator already in the list is not added again.
        if (coordinators != null && !coordinators.contains(vcoordinatorLayout)) {
            coordinators.add(vcoordinatorLayout);
        }
    }

    public final void bindTargetViews(Context context) {
        this.context = context;
        VCoordinatorLayout coordinatorLayout = this.coordinator;
        // The bars come from the coordinator at the time of binding; if the coordinator changes
        // its target views later, this method must be called again.
        topBarView = coordinatorLayout.getTargetTopBarView();
        topBarAnchorBottomView = coordinatorLayout.getTargetTopBarAnchorBottomView();
        bottomBarView = coordinatorLayout.getTargetBottomBarView();
    }
}

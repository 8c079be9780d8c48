/*
 * Routes scroll events from lists, RecyclerViews, views and the app bar into a scroll handler that
 * recomputes blur. Each call passes the coordinator's top and bottom blur padding, the current
 * anchor views and a callback; onFling instead hands over a content translation through
 * calculateNestedScroll. Static helpers turn a coordinator's bar and anchor heights plus padding
 * into top or bottom blur offsets, and return Integer.MIN_VALUE when no offset applies.
 * dispatchScrollOffset and dispatchTargetRect push this view's offsets and rects to the other
 * coordinators in the list. A refresh listener is built on first request and cached as a tag on
 * the scroll view.
 */
package app.melrivik;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.preference.CommonCalls;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.commonlayout.R;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.vcoordinatorlayout.resources.AppBarOverscroll;

import app.appbar.AppBarOffsetListener;
import app.refresh3.RefreshMultiListener;
import app.tornelin.ScrollListener;
import app.ui.text.LayoutUtils;
import com.torviria.widget.commonlayout.CommonLayoutUtils;
import app.ui.theme.CompatUtils;
import app.collapse.DebugConfig;
import zalrinix.ActionHandler;
import zalrinix.ListViewZalriNix;
import zalrinix.NestScrollViewZalriNix;
import zalrinix.RecyclerViewZalriNix;
import zalrinix.RefreshHelper;
import zalrinix.ScrollViewZalriNix;
import aldaren.NestedZalriNix;

import java.util.ArrayList;

public final class MelriVikScrollListener extends RecyclerView.OnScrollListener implements ScrollListener, ViewTreeObserver.OnScrollChangedListener, AbsListView.OnScrollListener, AppBarOffsetListener {
    private static final String TAG = "VCommonMelriVikScroll";
    /**
     * Gets the translation from onFling when it is zero or more; may stay null.
     */
    public AppBarOverscroll blurResources;
    public BlurRefreshListener frameCallback;
    public LayoutChangeForwarder bottomOverlapCallback;
    public VCommonLayoutCoordinator coordinator;
    public LayoutChangeForwarder topOverlapCallback;

    /**
     * Coordinators that receive offsets and rects from the dispatch methods; null entries are
     * skipped.
     */
    public ArrayList coordinators;

    /**
     * Computes scroll and blur for the target view, and its concrete type picks how
     * getScrollOffset measures. Most scroll callbacks use it without a null check, so it must be
     * set before this listener is registered.
     */
    public RefreshHelper scrollHandler;

    /**
     * Passed unchanged to every calculateScroll and calculateNestedScroll call.
     */
    public ActionHandler scrollCallback;

    public LayoutChangeForwarder topScrollCallback;

    public View topView;

    /**
     * Alternates that replace topView or bottomView as anchors when bit 32 of the matching anchor
     * flag is set; see getTopAnchorView and getBottomAnchorView.
     */
    public View topAltView;
    public View bottomAltView;

    public View bottomView;
    public View scrollView;
    public LayoutChangeForwarder contentCallback;
    /**
     * Cast to VSmartRefreshLayout when the refresh listener is built, so it must be one or null.
     */
    public View refreshLayout;
    /**
     * Last translation received by onFling.
     */
    public float transContentY;

    /**
     * The coordinator's top blur padding with negatives clamped to 0; for example, -8 becomes 0
     * and 16 stays 16.
     */
    public static int getBlurTopPadding(VCommonLayoutCoordinator layoutCoordinator) {
        int paddingTop = layoutCoordinator.getVscrollBlurPaddingTop();
        return Math.max(paddingTop, 0);
    }

    /**
     * Bottom counterpart of getBlurTopPadding for this listener's own coordinator.
     */
    public final int getBottomBlurPadding() {
        return Math.max(this.coordinator.getVscrollBlurPaddingBottom(), 0);
    }

    /**
     * Bottom blur offset: the bar height plus the non-negative bottom padding. The height is the
     * rect height if a rect is given, else barView's measured height, and 0 if the bar is missing
     * or GONE. Integer.MIN_VALUE means no offset; it is returned when view is the anchor without
     * flag 4, or when scrollViewPaddingBottomView is off. The anchor's bottom margin is set to the
     * bar height before that switch is checked, so the margin changes even when MIN_VALUE is
     * returned.
     */
    public static int getBottomBlurOffset(VCommonLayoutCoordinator layoutCoordinator, View view, View barView, View anchorView, Rect rect) {
        int iHeight = rect == null ? (barView == null ? 0 : barView.getMeasuredHeight()) : rect.height();
        if (barView == null || barView.getVisibility() == View.GONE) {
            iHeight = 0;
        }
        int targetBottomBarAnchorTopViewFlag = layoutCoordinator.getTargetBottomBarAnchorTopViewFlag();
        if (view == anchorView) {
            if (!LayoutUtils.hasFlag(targetBottomBarAnchorTopViewFlag, 4)) {
                return Integer.MIN_VALUE;
            }
        } else if (view == barView && anchorView != null && (anchorView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            NullSafeViews.setMarginBottom(iHeight, anchorView);
        }
        if (!layoutCoordinator.scrollViewPaddingBottomView) {
            return Integer.MIN_VALUE;
        }
        // With flag 4 the bar and its anchor stack, so the other view's second value from NullSafeViews.measuredSize is
        // added; for example a 120 bar plus 40 gives 160 before padding.
        if (LayoutUtils.hasFlag(targetBottomBarAnchorTopViewFlag, 4)) {
            if (view == barView) {
                iHeight += NullSafeViews.measuredSize(anchorView)[1];
            } else if (view == anchorView) {
                iHeight += NullSafeViews.measuredSize(barView)[1];
            }
        }
        // Only a negative height without a rect is rejected, so a GONE bar with padding 24 still
        // yields 24, where getTopBlurOffset would return Integer.MIN_VALUE.
        if (iHeight < 0 && rect == null) {
            return Integer.MIN_VALUE;
        }
        return Math.max(layoutCoordinator.getVscrollBlurPaddingBottom(), 0) + iHeight;
    }

    public final View getBottomAnchorView() {
        if (this.bottomAltView != null && LayoutUtils.hasFlag(this.coordinator.getTargetBottomBarAnchorTopViewFlag(), 32)) {
            return this.bottomAltView;
        }
        return this.bottomView;
    }

    /**
     * Reuses the listener stored as a tag on scrollView. Otherwise it builds one wired to this
     * listener, the handler, the callback, the scroll view and the refresh layout, then stores it
     * under the same tag, so later calls get the same listener.
     */
    public final RefreshMultiListener getOrCreateRefreshListener() {
        Object tag = ViewColorUtils.getTag(R.id.orginui_vcommonlayout_targetscrollview_vsamrtrefreshmultilistener, scrollView, null);
        if (tag instanceof RefreshMultiListener) {
            return (RefreshMultiListener) tag;
        }
        RefreshHelper handler = this.scrollHandler;
        ActionHandler callback = this.scrollCallback;
        View view = scrollView;
        View refresh = this.refreshLayout;
        RefreshMultiListener vSamrtRefreshMultiListener = new RefreshMultiListener();
        vSamrtRefreshMultiListener.enabled = true;
        vSamrtRefreshMultiListener.lastOffset = 0.0f;
        vSamrtRefreshMultiListener.mergeScrollListener = this;
        vSamrtRefreshMultiListener.refreshLayout = (VSmartRefreshLayout) refresh;
        vSamrtRefreshMultiListener.scrollHandler = handler;
        vSamrtRefreshMultiListener.scrollCallback = callback;
        vSamrtRefreshMultiListener.targetView = view;
        ViewColorUtils.setTag(R.id.orginui_vcommonlayout_targetscrollview_vsamrtrefreshmultilistener, view, vSamrtRefreshMultiListener);
        return vSamrtRefreshMultiListener;
    }

    /**
     * Top counterpart of getBottomBlurOffset. It checks the anchor flag and
     * scrollViewPaddingTopView before reading any height, never touches margins, and rejects zero
     * height without a rect; for example, a 96 px view with top padding 12 gives 108.
     */
    public static int getTopBlurOffset(VCommonLayoutCoordinator layoutCoordinator, View view, View barView, View anchorView, Rect rect) {
        int targetTopBarAnchorBottomViewFlag = layoutCoordinator.getTargetTopBarAnchorBottomViewFlag();
        if (view == anchorView && !LayoutUtils.hasFlag(targetTopBarAnchorBottomViewFlag, 4)) {
            return Integer.MIN_VALUE;
        }
        if (!layoutCoordinator.scrollViewPaddingTopView) {
            return Integer.MIN_VALUE;
        }
        // The height is taken from view, while visibility is checked on barView.
        int iHeight = rect == null ? (view == null ? 0 : view.getMeasuredHeight()) : rect.height();
        if (barView == null || barView.getVisibility() == View.GONE) {
            iHeight = 0;
        }
        if (LayoutUtils.hasFlag(targetTopBarAnchorBottomViewFlag, 4)) {
            if (view == barView) {
                iHeight += NullSafeViews.measuredSize(anchorView)[1];
            } else if (view == anchorView) {
                iHeight += NullSafeViews.measuredSize(barView)[1];
            }
        }
        if (iHeight <= 0 && rect == null) {
            return Integer.MIN_VALUE;
        }
        return Math.max(layoutCoordinator.getVscrollBlurPaddingTop(), 0) + iHeight;
    }

    public final View getTopAnchorView() {
        if (this.topAltView != null && LayoutUtils.hasFlag(this.coordinator.getTargetTopBarAnchorBottomViewFlag(), 32)) {
            return this.topAltView;
        }
        return this.topView;
    }

    /**
     * Sends this source's scroll offset to each other coordinator, with a blur offset taken from
     * that coordinator's own bar chain. Passing the bar as both view and barView means flag 4 adds
     * the anchor's height. The coordinator whose target is the source view is skipped, so no view
     * feeds its own padding.
     */
    public final void dispatchScrollOffset(View view, int scrollOffset, boolean isTop) {
        for (int i = 0; i < CompatUtils.sizeOf(this.coordinators); i++) {
            VCommonLayoutCoordinator layoutCoordinator = (VCommonLayoutCoordinator) CompatUtils.getListItem(i, this.coordinators);
            if (layoutCoordinator != null && view != layoutCoordinator.getTargetScrollView()) {
                // isTop selects the top bar chain through getTopBlurOffset, otherwise the bottom bar
                // chain through getBottomBlurOffset.
                int blurOffset = isTop ? getTopBlurOffset(layoutCoordinator, layoutCoordinator.getTargetTopBarView(), layoutCoordinator.getTargetTopBarView(), layoutCoordinator.getTargetTopBarAnchorBottomView(), null)
                        : getBottomBlurOffset(layoutCoordinator, layoutCoordinator.getTargetBottomBarView(), layoutCoordinator.getTargetBottomBarView(), layoutCoordinator.getTargetBottomBarAnchorTopView(), null);
                CommonLayoutUtils.mergeScrollViewPaddingTopBottom(layoutCoordinator, layoutCoordinator.getTargetScrollView(), blurOffset, isTop, scrollOffset);
            }
        }
    }

    /**
     * Applies both rects as fast-scroller padding to each other coordinator's scroll view,
     * skipping null entries and the source view.
     */
    public final void dispatchTargetRect(View view, Rect rect, Rect rect2) {
        for (int i = 0; i < CompatUtils.sizeOf(this.coordinators); i++) {
            VCommonLayoutCoordinator layoutCoordinator = (VCommonLayoutCoordinator) CompatUtils.getListItem(i, this.coordinators);
            if (layoutCoordinator != null && view != layoutCoordinator.getTargetScrollView()) {
                CommonLayoutUtils.applyFastScrollerPadding(layoutCoordinator.getTargetScrollView(), rect, rect2);
            }
        }
    }

    /**
     * Returns 0 without a handler. With z false, or for a handler type not listed, the handler's
     * own getScrollOffset is used. With z true the offset is read from the view by type, and a
     * RecyclerView handler over a view that is not a RecyclerView gives 0.
     */
    public static int getScrollOffset(MelriVikScrollListener melriVikScrollListener, boolean z) {
        RefreshHelper vCommonDispatchScrollProxyCallback = melriVikScrollListener.scrollHandler;
        int scrollOffset = 0;
        if (vCommonDispatchScrollProxyCallback != null) {
            if (!z) {
                scrollOffset = vCommonDispatchScrollProxyCallback.getScrollOffset();
            } else if (vCommonDispatchScrollProxyCallback instanceof RecyclerViewZalriNix) {
                View view = melriVikScrollListener.scrollView;
                if (view instanceof RecyclerView) {
                    scrollOffset = ((RecyclerView) view).computeVerticalScrollOffset();
                }
            } else if (vCommonDispatchScrollProxyCallback instanceof ListViewZalriNix) {
                // Assumes scrollView is a ListView whenever the handler is a ListViewZalriNix; any
                // other view throws ClassCastException.
                ListView listView = (ListView) melriVikScrollListener.scrollView;
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                View childAt = listView.getChildAt(0);
                if (childAt != null) {
                    // Estimate that assumes equal row heights: top padding 8, rows 50 high, first
                    // visible 3 and first child top -20 give 8 + 150 + 20 = 178.
                    scrollOffset = (listView.getPaddingTop() + (childAt.getHeight() * firstVisiblePosition)) - childAt.getTop();
                }
            } else if (vCommonDispatchScrollProxyCallback instanceof ScrollViewZalriNix) {
                View view2 = melriVikScrollListener.scrollView;
                if (view2 != null) {
                    scrollOffset = view2.getScrollY();
                }
            } else if (vCommonDispatchScrollProxyCallback instanceof NestedZalriNix) {
                View view3 = melriVikScrollListener.scrollView;
                if (view3 != null) {
                    scrollOffset = view3.getScrollY();
                }
            } else if (vCommonDispatchScrollProxyCallback instanceof NestScrollViewZalriNix) {
                View view4 = melriVikScrollListener.scrollView;
                if (view4 != null) {
                    scrollOffset = view4.getScrollY();
                }
            } else {
                scrollOffset = vCommonDispatchScrollProxyCallback.getScrollOffset();
            }
        }

        return scrollOffset;
    }

    /**
     * Recomputes blur when the app bar moves; unlike the other scroll callbacks, it skips the work
     * when the handler or the scroll view is missing.
     */
    @Override
    public final void onOffsetChanged(int verticalOffset, VAppBarLayout appBarLayout) {
        if (DebugConfig.DEBUG) {
            CommonCalls.logReading(verticalOffset, "appBarLayout: verticalOffset = ", TAG);
        }
        RefreshHelper vCommonDispatchScrollProxyCallback = this.scrollHandler;
        if (vCommonDispatchScrollProxyCallback != null) {
            View view = this.scrollView;
            if (view != null) {
                vCommonDispatchScrollProxyCallback.calculateScroll(view, getBlurTopPadding(this.coordinator), getBottomBlurPadding(), getTopAnchorView(), getBottomAnchorView(), this.scrollCallback);
            }
        }
    }

    /**
     * Each list, view and RecyclerView scroll callback recomputes blur from the current paddings
     * and anchor views.
     */
    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.scrollHandler.calculateScroll(this.scrollView, getBlurTopPadding(this.coordinator), getBottomBlurPadding(), getTopAnchorView(), getBottomAnchorView(), this.scrollCallback);
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (DebugConfig.DEBUG) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("scrollX  = " + scrollX + ";");
            stringBuffer.append("scrollY  = " + scrollY + ";");
            stringBuffer.append("oldScrollX  = " + oldScrollX + ";");
            stringBuffer.append("oldScrollY  = " + oldScrollY + ";");
            WidgetLog.d(TAG, "OnScrollChange: sb = " + stringBuffer);
        }
        this.scrollHandler.calculateScroll(this.scrollView, getBlurTopPadding(this.coordinator), getBottomBlurPadding(), getTopAnchorView(), getBottomAnchorView(), this.scrollCallback);
    }

    @Override
    public final void onScrollChanged() {
        this.scrollHandler.calculateScroll(this.scrollView, getBlurTopPadding(this.coordinator), getBottomBlurPadding(), getTopAnchorView(), getBottomAnchorView(), this.scrollCallback);
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }


    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.scrollHandler.calculateScroll(this.scrollView, getBlurTopPadding(this.coordinator), getBottomBlurPadding(), getTopAnchorView(), getBottomAnchorView(), this.scrollCallback);
    }

    @Override
    public final void onDragStart() {
    }

    @Override
    public final void onDragEnd() {
    }

    /**
     * Takes f as a content translation: it is stored, applied to blurResources when zero or more,
     * and passed to calculateNestedScroll and the fast scroller.
     */
    @Override
    public final void onFling(float f) {
        this.transContentY = f;
        if (DebugConfig.DEBUG) {
            if (f == 0.0f) {
                // The debug line for a zero translation includes the caller's stack frame.
                WidgetLog.d(TAG, "OnTransContent-1:transContentY = " + f + " ; " + new Exception().getStackTrace()[1]);
            } else {
                CommonCalls.logLabelled("OnTransContent-0:transContentY = ", f, TAG);
            }
        }
        // Negative translations skip blurResources but still reach the handler and the fast
        // scroller below.
        if (f >= 0.0f && this.blurResources != null) {
            this.blurResources.applyTransContentY((int) f);
        }
        this.scrollHandler.calculateNestedScroll(scrollView, getBlurTopPadding(this.coordinator), getBottomBlurPadding(), getTopAnchorView(), getBottomAnchorView(), f, this.scrollCallback);
        CommonLayoutUtils.setFastScrollProgress(scrollView, f);
    }

    /**
     * Recomputes blur on demand; does nothing until scrollHandler is set.
     */
    public final void refreshBlurScroll() {
        if (this.scrollHandler == null)
            return;
        this.scrollHandler.calculateScroll(this.scrollView, getBlurTopPadding(this.coordinator), getBottomBlurPadding(), getTopAnchorView(), getBottomAnchorView(), this.scrollCallback);
    }
}

/*
 * Watches a top or bottom anchor view for a MelriVikScrollListener and, when the anchor's height
 * changes, pushes the recomputed blur offset into the scroll view. In onLayoutChange, mode 0
 * handles the bottom anchor, mode 1 the top anchor, and any other mode is ignored.
 * applyLayoutChange and updateBounds instead send every mode except 0 down the top path. Each
 * accepted change caches the offset as a coordinator tag, merges it into the scroll view padding,
 * dispatches the scroll offset and target rect, pads the fast scroller, and then calls the owner's
 * refreshBlurScroll.
 */
package app.melrivik;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.vcoordinatorlayout.R;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils;

import app.ui.text.LayoutUtils;
import com.torviria.widget.commonlayout.CommonLayoutUtils;

/**
 * Routes OnLayoutChangeListener events to the owning listener or toolbar.
 */
public final class LayoutChangeForwarder implements View.OnLayoutChangeListener {

    /**
     * Mode 0 follows the bottom anchor, mode 1 the top anchor. (Mode 2, the toolbar's breakpoint
     * forwarder, is VToolbarFrameLayout's own lambda now.)
     */
    public final int mode;
    /**
     * Typed Object, but the constructor only takes a MelriVikScrollListener, so each cast below
     * succeeds.
     */
    public final Object target;
    /**
     * In onLayoutChange this holds the old frame; updateBounds sets it to the same size as
     * previousBounds.
     */
    public Rect bounds;
    /**
     * In onLayoutChange this holds the new frame, and it is the rect passed to getBottomBlurOffset
     * or getTopBlurOffset.
     */
    public Rect previousBounds;

    public LayoutChangeForwarder(MelriVikScrollListener owner, int mode) {
        this.mode = mode;
        this.target = owner;
        this.bounds = null;
        this.previousBounds = null;
    }

    /**
     * delayScroll is passed on to getScrollOffset; onLayoutChange always passes true.
     */
    public void applyLayoutChange(View view, boolean delayScroll) {
        MelriVikScrollListener temp;
        Object obj = target;
        switch (mode) {
            case 0:
                temp = (MelriVikScrollListener) obj;
                int bottomBlurOffset = MelriVikScrollListener.getBottomBlurOffset(temp.coordinator, view, temp.bottomView, temp.bottomAltView, previousBounds);
                // Integer.MIN_VALUE means there is no offset to apply, so nothing is changed.
                if (bottomBlurOffset != Integer.MIN_VALUE) {
                    VCommonLayoutCoordinator coordinator = temp.coordinator;
                    // While the search view is in search-by-end, the cached tag is left as it is,
                    // but padding and dispatch still use the new offset.
                    if (!coordinator.isVSearchViewInSearchByEnd) {
                        coordinator.setTag(R.id.torviria_vcoordinatorlayout_blurbottom_rom14_0, Integer.valueOf(bottomBlurOffset));
                    }
                    int scrollOffset = MelriVikScrollListener.getScrollOffset(temp, delayScroll);
                    // The false flag here, and true on the top path, tells the merge and dispatch
                    // which edge the offset belongs to.
                    CommonLayoutUtils.mergeScrollViewPaddingTopBottom(temp.coordinator, temp.scrollView, bottomBlurOffset, false, scrollOffset);
                    temp.dispatchScrollOffset(temp.scrollView, scrollOffset, false);
                    View scrollView = temp.scrollView;
                    // Both paths carry the offset in the rect's bottom field; the argument slot
                    // the rect occupies is what separates top from bottom.
                    CommonLayoutUtils.applyFastScrollerPadding(scrollView, null, new Rect(0, 0, 0, bottomBlurOffset));
                    temp.dispatchTargetRect(scrollView, null, new Rect(0, 0, 0, bottomBlurOffset));
                }
                return;
            default:
                temp = (MelriVikScrollListener) obj;
                int topBlurOffset = MelriVikScrollListener.getTopBlurOffset(temp.coordinator, view, temp.topView, temp.topAltView, previousBounds);
                if (topBlurOffset != Integer.MIN_VALUE) {
                    VCommonLayoutCoordinator coordinator2 = temp.coordinator;
                    if (!coordinator2.isVSearchViewInSearchByEnd) {
                        coordinator2.setTag(R.id.torviria_vcoordinatorlayout_blurtop_rom14_0, Integer.valueOf(topBlurOffset));
                    }
                    // The search view is reattached only when the title add-more type is 1 or the
                    // coordinator has a search view.
                    if (temp.coordinator.getTitleAddMoreViewType() == 1 || temp.coordinator.getSearchView() != null) {
                        VSearchView searchView = (VSearchView) temp.coordinator.getSearchView();
                        View vToolbar = temp.coordinator.getVToolbar();
                        if (searchView != null && vToolbar != null) {
                            View targetTopBarView = temp.coordinator.getTargetTopBarView();
                            // The search view attaches to the target top bar when that bar is a
                            // VAppBarLayout, and to the toolbar otherwise.
                            View topContainer = targetTopBarView instanceof VAppBarLayout ? targetTopBarView : vToolbar;
                            VCommonLayoutCoordinator coordinator3 = temp.coordinator;
                            searchView.attachToLayout((ViewGroup) topContainer, coordinator3, coordinator3.getTargetNestScroll(), temp.coordinator.getTargetTopBarView(), temp.coordinator.getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId());
                        }
                    }
                    int scrollOffset2 = MelriVikScrollListener.getScrollOffset(temp, delayScroll);
                    CommonLayoutUtils.mergeScrollViewPaddingTopBottom(temp.coordinator, temp.scrollView, topBlurOffset, true, scrollOffset2);
                    temp.dispatchScrollOffset(temp.scrollView, scrollOffset2, true);
                    CommonLayoutUtils.applyFastScrollerPadding(temp.scrollView, new Rect(0, 0, 0, topBlurOffset), null);
                    temp.dispatchTargetRect(temp.scrollView, new Rect(0, 0, 0, topBlurOffset), null);
                }
                return;
        }
    }

    /**
     * Mode 0 uses the measured size at origin 0,0 and reuses existing rects, while other modes
     * copy the laid-out frame into new rects; a null view resets both rects to empty.
     */
    public void updateBounds(View view) {
        switch (mode) {
            case 0:
                if (view == null) {
                    bounds = new Rect();
                    previousBounds = new Rect();
                    return;
                } else {
                    int w = view.getMeasuredWidth();
                    int h = view.getMeasuredHeight();
                    // In mode 0 existing rects are reused and missing ones are created.
                    if (bounds == null) {
                        bounds = new Rect();
                    }
                    if (previousBounds == null) {
                        previousBounds = new Rect();
                    }
                    bounds.set(0, 0, w, h);
                    // Both rects get the same size, so the next layout change is compared against
                    // this size.
                    previousBounds.set(0, 0, w, h);
                    return;
                }
            default:
                if (view == null) {
                    bounds = new Rect();
                    previousBounds = new Rect();
                    return;
                } else {
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    previousBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    return;
                }
        }
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        switch (mode) {
            case 0:
                MelriVikScrollListener temp = (MelriVikScrollListener)target;
                // Changes to the bottom alternate view are ignored unless bit 4 is set in the
                // bottom bar anchor-top flag.
                if (view == temp.bottomAltView && !LayoutUtils.hasFlag(temp.coordinator.getTargetBottomBarAnchorTopViewFlag(), 4)) {
                    return;
                } else {
                    // The first event after construction allocates the rects and always applies
                    // the change, without the tolerance check.
                    if (bounds != null && previousBounds != null) {
                        bounds.set(oldLeft, oldTop, oldRight, oldBottom);
                        previousBounds.set(left, top, right, bottom);
                        // The event is dropped when isAtTarget accepts the new height against the
                        // old one with a 4.0f tolerance and the coordinator's close flag.
                        if (VCoordinatorLayoutUtils.isAtTarget(previousBounds.height(), bounds.height(), 4.0f, temp.coordinator.checkTargetViewLayoutChangeClose)) {
                            return;
                        }
                    } else {
                        bounds = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                        previousBounds = new Rect(left, top, right, bottom);
                    }
                    // Runs after the rects are updated, because applyLayoutChange reads
                    // previousBounds.
                    applyLayoutChange(view, true);
                    temp.refreshBlurScroll();
                    return;
                }
            case 1:
                temp = (MelriVikScrollListener)target;
                // Changes to the top alternate view are ignored unless bit 4 is set in the top bar
                // anchor-bottom flag.
                if (view == temp.topAltView && !LayoutUtils.hasFlag(temp.coordinator.getTargetTopBarAnchorBottomViewFlag(), 4)) {
                    return;
                } else {
                    if (bounds != null && previousBounds != null) {
                        bounds.set(oldLeft, oldTop, oldRight, oldBottom);
                        previousBounds.set(left, top, right, bottom);
                        if (VCoordinatorLayoutUtils.isAtTarget(previousBounds.height(), bounds.height(), 4.0f, temp.coordinator.checkTargetViewLayoutChangeClose)) {
                            return;
                        }
                    } else {
                        bounds = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                        previousBounds = new Rect(left, top, right, bottom);
                    }
                    applyLayoutChange(view, true);
                    temp.refreshBlurScroll();
                    return;
                }
            default:
                // Modes other than 0 and 1 do nothing on layout change.
                return;
        }
    }
}

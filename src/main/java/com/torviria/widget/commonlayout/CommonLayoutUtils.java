package com.torviria.widget.commonlayout;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.recyclerview.VRecyclerView;

import app.fastscroll.FastScroller;
import app.melrivik.EdgeSpacingDecoration;
import app.sps.DisplayUtils;
import app.ui.text.LayoutUtils;
import app.util.ViewFinder;
import app.util2.ReflectUtils;

/**
 * The VCommonLayoutCoordinator members of LayoutUtils (its title layouts, the blur padding of the
 * scroll target, the fast scroller's insets and the bars anchored to the top or bottom bar). They
 * stand here, beside the coordinator, because LayoutUtils is built before the coordinator is.
 */
public final class CommonLayoutUtils {
    private CommonLayoutUtils() {
    }

    /** Title type -1, 3 and unknown values give 0 (no layout); type 4 also gives 0 on ROM 11.0 to 11.5 on a small domestic screen. */
    public static int getTitleLayoutResId(VCommonLayoutCoordinator coordinatorLayout) {
        Context context = coordinatorLayout.getContext();
        // Only type 4 reads the ROM version; the range below includes both ends, 11.0 and 11.5.
        float romVersion = coordinatorLayout.getRomVersion();
        switch (coordinatorLayout.getTitletype()) {
            case 0:
                return R.layout.child_top_vtoolbar;
            case 1:
                return R.layout.child_top_appbarlayout;
            case 2:
                // Large screens and overseas builds get the app-bar layout, all others the plain
                // toolbar.
                return DisplayUtils.isLargeScreen(context) || ReflectUtils.isOverSeas() ? R.layout.child_top_appbarlayout : R.layout.child_top_vtoolbar;
            case 4:
                if (DisplayUtils.isLargeScreen(context) || ReflectUtils.isOverSeas()) {
                    return R.layout.child_top_appbarlayout;
                }
                return romVersion <= 11.5f && romVersion >= 11.0f ? 0 : R.layout.child_top_vtoolbar;
            case 5:
            case 6:
                return R.layout.child_top_appbarlayout_tablayout;
            default:
                return 0;
        }
    }

    /** The plain toolbar and app-bar title layouts (and type -1) are the simple title types. */
    public static boolean usesDefaultTitleLayout(VCommonLayoutCoordinator coordinatorLayout) {
        if (coordinatorLayout.getTitletype() == -1) {
            return true;
        }
        // Types 5 and 6 resolve to the tab layout and unknown types to 0, so both give false here.
        int layoutId = getTitleLayoutResId(coordinatorLayout);
        return layoutId == R.layout.child_top_vtoolbar || layoutId == R.layout.child_top_appbarlayout;
    }

    public static int getTitleVTabLayoutResId(VCommonLayoutCoordinator coordinatorLayout) {
        return coordinatorLayout.getTitleVTabLayoutResId();
    }

    /** Type 1 uses the built-in search view stub, type 2 the caller's layout, all others -1. */
    public static int getTitleAddMoreLayoutResId(VCommonLayoutCoordinator coordinatorLayout) {
        int addMoreViewType = coordinatorLayout.getTitleAddMoreViewType();
        if (addMoreViewType == 1) {
            return R.layout.child_top_viewstub_inflateview_vsarchview;
        }
        // -1 means there is no add-more layout to inflate.
        return addMoreViewType == 2 ? coordinatorLayout.getTitleAddMoreViewLayoutResId() : -1;
    }

    /**
     * Gives the scroll target the space the top (or bottom) bar covers: as padding, or through
     * EdgeSpacingDecoration when the coordinator checks item decorations. A reversed RecyclerView
     * swaps top and bottom. The total is kept as a tag on the coordinator either way.
     */
    public static void mergeScrollViewPaddingTopBottom(VCommonLayoutCoordinator coordinatorLayout, View scrollView, int padding, boolean isTop, int currentScrollDy) {
        // Copied so that the reverse-layout swap below leaves the isTop argument untouched.
        boolean isPaddingTop = isTop;
        if (scrollView == null) {
            return;
        }
        // The blank view used as the scroll target is never padded.
        if (scrollView.getId() == coordinatorLayout.getTargetVBlankViewId() && ViewFinder.isValidResourceId(coordinatorLayout.getTargetVBlankViewId())) {
            return;
        }
        boolean isRecyclerView = scrollView instanceof RecyclerView;
        // A reversed list shows its start at the bottom, so top space goes to the bottom and the
        // reverse.
        if (isRecyclerView && isReverseLayout(scrollView)) {
            isPaddingTop = !isPaddingTop;
        }
        // The tag is written before any early return below, so it holds the requested total even
        // when nothing else changes.
        coordinatorLayout.setTag(isPaddingTop ? R.id.orginui_vcommonlayout_toptargetview_blur_paddingtop_total
                : R.id.orginui_vcommonlayout_toptargetview_blur_paddingbottom_total, Integer.valueOf(padding));
        // Whether content may draw into the padding follows the coordinator's
        // scrollViewClipChildren flag.
        if (scrollView instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) scrollView).setClipToPadding(coordinatorLayout.scrollViewClipChildren);
        }
        if (isRecyclerView && coordinatorLayout.targetScrollViewCheckItemDecoration) {
            RecyclerView recyclerView = (RecyclerView) scrollView;
            EdgeSpacingDecoration edgeSpacingDecoration = null;
            // The first EdgeSpacingDecoration already present is reused, so repeated calls never
            // stack decorations.
            for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
                if (recyclerView.getItemDecorationAt(i) instanceof EdgeSpacingDecoration) {
                    edgeSpacingDecoration = (EdgeSpacingDecoration) recyclerView.getItemDecorationAt(i);
                    break;
                }
            }
            if (edgeSpacingDecoration == null) {
                edgeSpacingDecoration = new EdgeSpacingDecoration();
            }
            if (isPaddingTop) {
                // Top space goes to spacing and bottom space to edgeSpacing; an unchanged value
                // returns before any relayout.
                if (padding == edgeSpacingDecoration.spacing) {
                    return;
                }
                edgeSpacingDecoration.spacing = padding;
            } else {
                if (padding == edgeSpacingDecoration.edgeSpacing) {
                    return;
                }
                edgeSpacingDecoration.edgeSpacing = padding;
            }
            // Removed and added again so that RecyclerView re-reads the offsets.
            recyclerView.removeItemDecoration(edgeSpacingDecoration);
            recyclerView.addItemDecoration(edgeSpacingDecoration);
            // A layout request made during a layout pass is moved to the next animation frame.
            if (recyclerView.isInLayout()) {
                recyclerView.postOnAnimation(recyclerView::requestLayout);
            } else {
                recyclerView.requestLayout();
            }
        } else if (!isPaddingTop) {
            if (scrollView.getPaddingBottom() == padding) {
                return;
            }
            scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), padding);
        } else {
            // Read before the padding changes: the current scroll exactly cancels the old top padding.
            boolean isRecyclerViewNotScroll = scrollView.getPaddingTop() == -currentScrollDy;
            // This check comes after the at-rest test, which must see the old padding.
            if (scrollView.getPaddingTop() == padding) {
                return;
            }
            scrollView.setPadding(scrollView.getPaddingLeft(), padding, scrollView.getPaddingRight(), scrollView.getPaddingBottom());
            // A list at rest at its top keeps its first item just below the new padding.
            if ((isRecyclerViewNotScroll || currentScrollDy == 0) && coordinatorLayout.refreshScrollByTop) {
                // Example: new padding 120 with currentScrollDy -100 scrolls by -20. A failing
                // scroll is ignored, and the new padding stays.
                try {
                    scrollView.scrollBy(0, -padding - currentScrollDy);
                } catch (Throwable ignored) {
                }
                if (scrollView.isInLayout()) {
                    scrollView.postOnAnimation(scrollView::requestLayout);
                } else {
                    scrollView.requestLayout();
                }
            }
        }
    }

    /** A tagged fast scroller first, else a VRecyclerView's own while fast scroll is on: it follows the content's pull. */
    public static void setFastScrollProgress(View scrollView, float progress) {
        // A fast scroller set as a tag wins over the VRecyclerView's own.
        Object bar = ViewColorUtils.getTag(R.id.orginui_vcommonlayout_targetscrollview_fastscrollbar, scrollView);
        if (bar == null && scrollView instanceof VRecyclerView && ((VRecyclerView) scrollView).fastScrollerEnabled) {
            bar = ((VRecyclerView) scrollView).getVFastScroller();
        }
        // Anything other than a FastScroller is ignored.
        if (bar instanceof FastScroller) {
            ((FastScroller) bar).onParentTranslationY(progress);
        }
    }

    public static boolean isReverseLayout(View scrollView) {
        // Without a layout manager, or with any manager other than linear (which includes grid) or
        // staggered, the list counts as not reversed.
        if (!(scrollView instanceof RecyclerView)) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) scrollView).getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        }
        return layoutManager instanceof StaggeredGridLayoutManager && ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
    }

    /** Linear and other managers count as a single span. */
    public static int getSpanCount(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // A null manager also gives 1.
        return layoutManager instanceof StaggeredGridLayoutManager ? ((StaggeredGridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    public static int getSpanGroupIndex(GridLayoutManager layoutManager, int position) {
        // The span group of a position, counted with the span sizes of the items before it; in a
        // vertical grid this is the row.
        return layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, layoutManager.getSpanCount());
    }

    /** Replaces only the given sides of a VRecyclerView's fast-scroller padding, with each rect's height. */
    public static void applyFastScrollerPadding(View view, Rect additionalPaddingTop, Rect additionalPaddingBottom) {
        if (!(view instanceof VRecyclerView)) {
            return;
        }
        VRecyclerView recyclerView = (VRecyclerView) view;
        Rect previousPadding = recyclerView.getVFastSCrollerPadding();
        // The previous rect stays unchanged so it can be compared with the new one below.
        Rect updatedPadding = new Rect(previousPadding);
        if (additionalPaddingTop != null) {
            // Only the rect's height is used, so Rect(0, 20, 0, 76) sets a top of 56.
            updatedPadding.top = additionalPaddingTop.height();
        }
        if (additionalPaddingBottom != null) {
            updatedPadding.bottom = additionalPaddingBottom.height();
        }
        // The setter is called only when a side has changed.
        if (!updatedPadding.equals(previousPadding)) {
            recyclerView.setVFastSCrollerPadding(updatedPadding);
        }
    }

    /** The top bar's blur follows the list: its divider shows as content scrolls under it. */
    public static void updateBlurLayoutAlpha(VCommonLayoutCoordinator coordinatorLayout, View targetBarView, float alpha) {
        if (!(targetBarView instanceof VBlurLinearLayout)) {
            return;
        }
        VBlurLinearLayout blurLinearLayout = (VBlurLinearLayout) targetBarView;
        // The coordinator flag chooses between changing the whole blur and material alpha and
        // changing only the divider.
        if (coordinatorLayout.refreshTopViewBlurAlpha) {
            blurLinearLayout.setBlurAlphaAndMaterialAlpha(alpha);
        } else {
            blurLinearLayout.setDividerAlpha(alpha);
        }
    }

    /**
     * Anchors the view with the given id below the top bar (or above the bottom bar) and brings it
     * to the front. Flags bit 16 means the bar blurs (its own divider is hidden then).
     */
    public static void bindTargetBarLayout(boolean isTop, int targetBarViewId, int flags, VCommonLayoutCoordinator coordinatorLayout) {
        if (!ViewFinder.isValidResourceId(targetBarViewId)) {
            return;
        }
        View target = ViewColorUtils.findViewById(targetBarViewId, coordinatorLayout);
        // A missing view, or one that is not a direct coordinator child with its LayoutParams, is
        // left alone.
        if (target == null || !(target.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            return;
        }
        CoordinatorLayout.LayoutParams targetLayoutParams = (CoordinatorLayout.LayoutParams) target.getLayoutParams();
        View barView = isTop ? coordinatorLayout.getTargetTopBarView() : coordinatorLayout.getTargetBottomBarView();
        if (isTop) {
            // Already anchored to the bar: returning here also skips the bring-to-front and the
            // divider change.
            if (barView == null || targetLayoutParams.getAnchorId() == barView.getId()) {
                return;
            }
            targetLayoutParams.setAnchorId(barView.getId());
            // Attached to the bar's bottom edge and hanging below it, centred.
            targetLayoutParams.anchorGravity = Gravity.BOTTOM;
            targetLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (barView == null || !(barView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            // Without a coordinator-anchored bottom bar, the target is pinned at the bottom with a
            // margin of the bar's measured height.
            if (targetLayoutParams.gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
                // Once this gravity is set, later calls return here, so the margin is not updated
                // again.
                return;
            }
            targetLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // A measured height is 0 until the bar has been measured.
            targetLayoutParams.bottomMargin = barView == null ? 0 : barView.getMeasuredHeight();
        } else {
            if (targetLayoutParams.getAnchorId() == barView.getId()) {
                return;
            }
            targetLayoutParams.setAnchorId(barView.getId());
            // Attached to the bottom bar's top edge and sitting above it.
            targetLayoutParams.anchorGravity = Gravity.TOP;
            targetLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        // The LayoutParams are set again because they were changed in place, and the view must be
        // laid out again.
        target.setLayoutParams(targetLayoutParams);
        // Drawn after its siblings, so it shows above the scroll target.
        coordinatorLayout.bringChildToFront(target);
        // Reached only when the anchoring changed, so a call that returned early leaves the
        // divider as it is.
        if (LayoutUtils.hasFlag(flags, 16)) {
            if (isTop) {
                coordinatorLayout.setTopTargetViewDividerVisibility(false);
            } else {
                coordinatorLayout.setBottomTargetViewDividerVisibility(false);
            }
        }
    }
}

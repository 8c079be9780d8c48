/*
 * Turns the scroll state of a RecyclerView into two blur strengths between 0 and 1, one for a view
 * above the list (topView) and one below it (bottomView), and reports them through an
 * ActionHandler. calculateScroll and calculateNestedScroll cache the layout manager and measure a
 * pixel gap for each side (topDistance, bottomDistance). They measure it from the scroll offset,
 * or, once onScrollStart has set isScrollActive, from window positions of the first and last
 * items. Each gap is then mapped onto a linear ramp. The fields carry state between calls, so each
 * call starts from the percentages and distances the previous one left.
 */
package zalrinix;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.preference.CommonCalls;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.R;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.NullSafeViews;
import com.torviria.core.utils.ViewColorUtils;

import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.ui.text.LayoutUtils;
import app.util.ViewFinder;
import util.LogFormatter;

public final class RecyclerViewZalriNix implements RefreshHelper {
    /**
     * Seeds criticalValue and is computed once when the class is loaded.
     */
    public static final int defaultCriticalValue = DensityUtils.dpToPx(12.0f);
    /**
     * Snap flag fixed at construction from DisplayUtils.isRtl for the current layout direction.
     * When true, calculateScroll and updateTopBlur report any strength below 1 as 0, so the blur
     * is either off or full.
     */
    public final boolean isDiscreteBlur = DisplayUtils.isRtl(DisplayUtils.getLayoutDirection());
    /**
     * Ramp width for the offset-based top strength in updateTopBlur and calculateBlurForScroll;
     * the distance-based top and bottom ramps use bottomCriticalValue instead.
     */
    public float criticalValue = ((float) defaultCriticalValue);
    public float bottomCriticalValue = ((float) DensityUtils.dpToPx(6));
    /**
     * Pixel gap between the first item's reference point and the bottom edge of topView, or
     * topOffset minus scrollOffset before scrolling starts; positive means the point lies below
     * that edge.
     */
    public float topDistance = 0.0f;
    /**
     * Gap between the last item's bottom and the top of bottomView as set by
     * calculateBottomPercent; negative means the item reaches under bottomView.
     */
    public float bottomDistance = 0.0f;
    /**
     * Filled on the first calculate call and only while null, so a manager swapped later is not
     * picked up; findTargetChild and calculateBottomPercent return early while it is null.
     */
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Last computeVerticalScrollOffset value, written by calculateScroll and updateTopBlur and
     * returned by getScrollOffset.
     */
    public int scrollOffset;
    /**
     * Selects window-coordinate measurement of children instead of scroll offsets; onScrollStart
     * sets it.
     */
    public boolean isScrollActive;
    /**
     * Last computed top strength; calculateBlurForScroll builds on it and runs its top branch only
     * while it is at most 1.
     */
    public float topPercent = 0.0f;
    public float bottomPercent = 1.0f;

    static {
        DensityUtils.dpToPx(12.0f);
    }

    /**
     * Sets the ramp widths and percentages to the same starting values as the field initializers.
     */
    public RecyclerViewZalriNix() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.isScrollActive = false;
        this.topPercent = 0.0f;
        this.bottomPercent = 1.0f;
        this.criticalValue = (float) DensityUtils.dpToPx(12.0f);
        this.bottomCriticalValue = (float) DensityUtils.dpToPx(6.0f);
    }

    /**
     * Returns the offsets the last item decoration gives the item at view's layout position. It
     * returns an empty Rect (height 0) when recyclerView is null, has no decorations, or view's
     * layout params are not RecyclerView's. It does the same unless
     * LayoutUtils.getBooleanOrDefault reads true from the recyclerView tag. The result's height is
     * added to a child's window top when topDistance is measured, so an empty Rect makes that
     * measurement start at the child's top edge.
     */
    public static Rect getItemDecorationRect(View view, RecyclerView recyclerView) {
        Rect rect = new Rect();
        if (recyclerView == null) {
            return rect;
        }
        int itemDecorationCount = recyclerView.getItemDecorationCount();
        if (itemDecorationCount <= 0) {
            return rect;
        }
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            return rect;
        }
        if (!LayoutUtils.getBooleanOrDefault(ViewColorUtils.getTag(R.id.torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0, recyclerView, null), false)) {
            return rect;
        }
        // Only the most recently added decoration (index count minus 1) is asked for offsets.
        int lastIndex = itemDecorationCount - 1;
        RecyclerView.ItemDecoration itemDecoration = recyclerView.getItemDecorationAt(lastIndex);
        int layoutPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        itemDecoration.getItemOffsets(rect, layoutPosition, recyclerView);
        return rect;
    }

    /**
     * Top and bottom blur padding both read the same dimension resource.
     */
    public static int getBlurPaddingTop(Context context) {
        return ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vblur_padding_top_bottom_rom15_0);
    }

    public static int getBlurPaddingBottom(Context context) {
        return ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_vblur_padding_top_bottom_rom15_0);
    }

    /**
     * After this call, later calculations take positions from window coordinates of children
     * instead of scroll offsets.
     */
    @Override
    public final void onScrollStart() {
        this.isScrollActive = true;
    }

    /**
     * When isScrollActive, refreshes topDistance from the first item's window position, then
     * refreshes bottomDistance and bottomPercent. It hands the state plus scrollDelta to
     * BlurPercentCalculator.calculateBlurPercent, which does the reporting. topPercent is not
     * recomputed from topDistance here; it only changes in the no-adapter, no-children, hidden and
     * missing-target cases. A null actionHandler returns before any field is written.
     */
    @Override
    public final void calculateNestedScroll(View view, int topOffset, int bottomOffset, View topView, View bottomView, float scrollDelta, ActionHandler actionHandler) {
        RecyclerView recyclerView = (RecyclerView) view;
        if (recyclerView == null || actionHandler == null) {
            WidgetLog.debug("VRecycleViewZalriNix", "recyclerView is null");
            return;
        }
        // Must be cached before findTargetChild and calculateBottomPercent run, since both bail
        // out while it is null.
        if (this.layoutManager == null) {
            this.layoutManager = recyclerView.getLayoutManager();
        }
        if (this.isScrollActive) {
            if (recyclerView.getAdapter() == null) {
                this.topPercent = 0.0f;
            } else if (recyclerView.getChildCount() <= 0) {
                this.topPercent = 0.0f;
            } else {
                PathInterpolator interpolator = NullSafeViews.STANDARD_CURVE;
                // Positions are read only from a visible, attached list; otherwise topPercent
                // drops to 0 and topDistance keeps its old value.
                if (!(recyclerView.getVisibility() != View.VISIBLE || !recyclerView.isAttachedToWindow())) {
                    View targetChild = findTargetChild(recyclerView);
                    if (targetChild != null) {
                        int[] childLocation = new int[2];
                        targetChild.getLocationInWindow(childLocation);
                        int childTop = childLocation[1];
                        // The reference point is the child's window top plus the last decoration's
                        // offset height. Example: child top 300, decoration height 0, topView top
                        // 200 and height 90 give topDistance 300 - 290 = 10.
                        int childBottom = childTop + getItemDecorationRect(targetChild, recyclerView).height();
                        int[] topViewLocation = new int[2];
                        topView.getLocationInWindow(topViewLocation);
                        int topViewTop = topViewLocation[1];
                        this.topDistance = (float) (childBottom - (topView.getMeasuredHeight() + topViewTop));
                    } else {
                        this.topDistance = 0.0f;
                        this.topPercent = 1.0f;
                    }
                } else {
                    this.topPercent = 0.0f;
                }
            }
        }
        // An empty or missing adapter reports 0 for both sides and skips the calculator.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            this.topPercent = 0.0f;
            this.bottomPercent = 0.0f;
            actionHandler.onTopPercentChanged(0.0f);
            actionHandler.onBottomPercentChanged(this.bottomPercent);
            return;
        }
        // Passes true, so the scroll-active gap is clamped at 0 and the offset-mode gap is left
        // unchanged when the item does not end above bottomView.
        if (bottomView != null) {
            calculateBottomPercent(recyclerView, bottomView, true);
        }
        // The calculator receives snapshots of the state and uses bottomCriticalValue as its ramp
        // width.
        boolean scrollActive = this.isScrollActive;
        Float topDistanceValue = Float.valueOf(this.topDistance);
        Float bottomDistanceValue = Float.valueOf(this.bottomDistance);
        float currentTopPercent = this.topPercent;
        float currentBottomPercent = this.bottomPercent;
        zalrinix.BlurPercentCalculator.calculateBlurPercent(scrollActive, topDistanceValue, bottomDistanceValue, scrollDelta, this.bottomCriticalValue, currentTopPercent, currentBottomPercent, actionHandler);
    }

    /**
     * Recomputes and reports the top and bottom strengths for the current position, only for the
     * sides whose view is non-null. Before onScrollStart the top gap is topOffset minus the scroll
     * offset. Afterwards it is measured from window coordinates as in calculateNestedScroll, and
     * calculateTopPercent turns the gap into a strength.
     */
    @Override
    public final void calculateScroll(View view, int topOffset, int bottomOffset, View topView, View bottomView, ActionHandler actionHandler) {
        RecyclerView recyclerView = (RecyclerView) view;
        if (recyclerView != null) {
            if (this.layoutManager == null) {
                this.layoutManager = recyclerView.getLayoutManager();
            }
            boolean discreteBlur = this.isDiscreteBlur;
            if (topView != null) {
                this.scrollOffset = recyclerView.computeVerticalScrollOffset();
                if (WidgetLog.debugOn) {
                    CommonCalls.logAppended(new StringBuilder("Scroll offset\uff1a"), this.scrollOffset, "VRecycleViewZalriNix");
                }
                if (recyclerView.getAdapter() == null) {
                    this.topPercent = 0.0f;
                } else {
                    int childCount = recyclerView.getChildCount();
                    if (recyclerView.getAdapter().getItemCount() <= 0 || childCount <= 0) {
                        this.topPercent = 0.0f;
                    } else {
                        PathInterpolator interpolator = NullSafeViews.STANDARD_CURVE;
                        if (!(recyclerView.getVisibility() != View.VISIBLE || !recyclerView.isAttachedToWindow())) {
                            if (this.isScrollActive) {
                                View targetChild = findTargetChild(recyclerView);
                                if (targetChild != null) {
                                    int[] childLocation = new int[2];
                                    targetChild.getLocationInWindow(childLocation);
                                    int childTop = childLocation[1];
                                    int childBottom = childTop + getItemDecorationRect(targetChild, recyclerView).height();
                                    int[] topViewLocation = new int[2];
                                    topView.getLocationInWindow(topViewLocation);
                                    int topViewTop = topViewLocation[1];
                                    this.topDistance = (float) (childBottom - (topView.getMeasuredHeight() + topViewTop));
                                    calculateTopPercent();
                                } else {
                                    this.topPercent = 1.0f;
                                }
                            } else {
                                // Example: topOffset 40 and scrollOffset 30 give a gap of 10; with
                                // bottomCriticalValue 18, calculateTopPercent yields
                                // round(8/18*100)/100 = 0.44.
                                this.topDistance = (float) (topOffset - this.scrollOffset);
                                calculateTopPercent();
                            }
                        } else {
                            this.topPercent = 0.0f;
                        }
                    }
                }
                // Clamp, then optionally snap: with isDiscreteBlur, 0.44 is reported as 0 and only
                // 1 stays 1. The snapped value is stored, so later calls start from it.
                if (actionHandler != null) {
                    this.topPercent = Math.min(this.topPercent, 1.0f);
                    if (discreteBlur) {
                        this.topPercent = this.topPercent < 1.0f ? 0.0f : 1.0f;
                    }
                    actionHandler.onTopPercentChanged(this.topPercent);
                }
            }
            if (bottomView != null) {
                // Passes false, so the gap is recomputed on every call and is not clamped in
                // scroll-active mode.
                calculateBottomPercent(recyclerView, bottomView, false);
                if (actionHandler != null) {
                    this.bottomPercent = Math.min(this.bottomPercent, 1.0f);
                    if (discreteBlur) {
                        this.bottomPercent = !(this.bottomPercent < 1.0f) ? 1.0f : 0.0f;
                    }
                    actionHandler.onBottomPercentChanged(this.bottomPercent);
                }
            }
        } else {
            WidgetLog.debug("VRecycleViewZalriNix", "recyclerView is null");
        }
    }

    @Override
    public final int getScrollOffset() {
        return this.scrollOffset;
    }

    /**
     * Maps a signed scroll amount to a top strength using the 12dp ramp. For scrollY ≤ 0 the
     * amount is added to the ramp share already reached. Example: threshold 36px, topPercent 0.5,
     * scrollY -9 gives min(9+18, 36)/36 = 0.75. Only the top branch calls the callback. Snapping
     * here follows BlurPercentCalculator.reverseLayout, not this instance's flag.
     */
    public final void calculateBlurForScroll(float scrollY, int distanceToBottom, ActionHandler callback) {
        if (callback == null) {
            return;
        }
        float currentTopPercent = this.topPercent;
        boolean discrete = BlurPercentCalculator.reverseLayout;
        float threshold = this.criticalValue;
        if (scrollY <= 0.0f) {
            if (currentTopPercent <= 1.0f) {
                // The share already reached (topPercent times threshold) is the starting point,
                // and the clamp to threshold keeps the result at most 1.
                float percent = (float) (Math.round(Math.min(Math.abs(Math.abs(scrollY) + currentTopPercent * threshold), threshold) / threshold * 100.0d) / 100.0d);
                if (WidgetLog.debugOn) {
                    CommonCalls.logLabelled("\u9876\u90e8view\u6a21\u7cca\u767e\u5206\u6bd4\uff1a", percent, "BaseZalriNix");
                }
                callback.onTopPercentChanged(discrete ? !(percent < 1.0f) ? 1.0f : 0.0f : percent);
            }
        } else if (distanceToBottom > 0) {
            // The strength is derived only when bottomScrollY falls within 0..threshold, that is
            // when scrollY lies between distanceToBottom and distanceToBottom plus threshold.
            // Example: threshold 36, distanceToBottom 100, scrollY 118 give bottomScrollY 18,
            // remaining 18 and 0.5.
            float bottomScrollY = distanceToBottom - scrollY + threshold;
            float remaining = threshold - bottomScrollY;
            boolean debug = WidgetLog.debugOn;
            if (debug) {
                WidgetLog.d("BaseZalriNix",
                        "bottomDistance =" + distanceToBottom + ", scrollY=" + scrollY + ", bottomScrollY =  " + bottomScrollY + ", mCriticalValue = "
                        + threshold);
            }
            if (distanceToBottom > 0 && 0.0f <= bottomScrollY && bottomScrollY <= threshold) {
                float bottomPercentValue = (float) (Math.round(remaining / threshold * 100.0d) / 100.0d);
                if (debug) {
                    CommonCalls.logLabelled("\u5e95\u90e8view\u6a21\u7cca\u767e\u5206\u6bd4\uff1a", bottomPercentValue, "BaseZalriNix");
                }
            }
        }
    }

    /**
     * Derives topPercent from the raw vertical scroll offset on a criticalValue-wide ramp and
     * reports it, only when vBlurLinearLayout is non-null. A null recyclerView makes the first
     * call throw a NullPointerException, which is caught and ends the method.
     */
    public final void updateTopBlur(RecyclerView recyclerView, VBlurLinearLayout vBlurLinearLayout, ActionHandler callback) {
        try {
            recyclerView.getLayoutManager();
        } catch (Exception e) {
            WidgetLog.debug("VRecycleViewZalriNix", "RecyclerView.LayoutManager is null");
            return;
        }
        float scrollRatio = this.criticalValue;
        if (vBlurLinearLayout != null) {
            this.scrollOffset = recyclerView.computeVerticalScrollOffset();
            if (WidgetLog.debugOn) {
                CommonCalls.logAppended(new StringBuilder("Scroll offset\uff1a"), this.scrollOffset, "VRecycleViewZalriNix");
            }
            // Example with criticalValue 36: offset 9 gives 0.25 and offset 40 gives 1; negative
            // offsets use their magnitude.
            if (((float) this.scrollOffset) <= scrollRatio) {
                this.topPercent = (float) (((double) Math.round((((float) Math.abs(this.scrollOffset)) / scrollRatio) * 100.0d)) / 100.0d);
            } else {
                this.topPercent = 1.0f;
            }
            if (callback != null) {
                this.topPercent = Math.min(this.topPercent, 1.0f);
                if (this.isDiscreteBlur) {
                    this.topPercent = this.topPercent < 1.0f ? 0.0f : 1.0f;
                }
                callback.onTopPercentChanged(this.topPercent);
            }
        }
    }

    /**
     * Maps topDistance onto the bottomCriticalValue ramp: gap 0 gives 1, a gap equal to the width
     * gives 0, a negative gap gives 1 and a larger gap gives 0. Example: width 18 and gap 6 give
     * round(12/18*100)/100 = 0.67. Reads only fields and writes only topPercent.
     */
    public final void calculateTopPercent() {
        float distance = this.topDistance;
        if (0.0f <= distance) {
            float threshold = this.bottomCriticalValue;
            if (distance <= threshold) {
                this.topPercent = (float) (Math.round((threshold - distance) / threshold * 100.0d) / 100.0d);
                if (WidgetLog.debugOn) {
                    CommonCalls.logConcatenated(new StringBuilder("The distance between RecyclerView and topView is 0-6dp, topPercent:"), this.topPercent,
                            "VRecycleViewZalriNix");
                }
                return;
            }
        }
        if (distance < 0.0f) {
            this.topPercent = 1.0f;
        } else {
            this.topPercent = 0.0f;
        }
    }

    /**
     * Measures bottomDistance from the target item to bottomView and maps it onto the
     * bottomCriticalValue ramp into bottomPercent, without reporting anything. Returns with state
     * untouched while layoutManager is null. Sets 0 for an empty list and 1 when the target item
     * has no laid-out view.
     */
    public final void calculateBottomPercent(RecyclerView view, View bottomView, boolean isNestedScroll) {
        if (this.layoutManager == null) {
            WidgetLog.d("VRecycleViewZalriNix", "LayoutManager is null");
            return;
        }
        if (view.getAdapter() == null) {
            this.bottomPercent = 0.0f;
            return;
        }
        int childCount = view.getChildCount();
        if (view.getAdapter().getItemCount() <= 0 || childCount <= 0) {
            this.bottomPercent = 0.0f;
            return;
        }
        int lastPosition = view.getAdapter().getItemCount() - 1;
        int top = bottomView.getTop();
        RecyclerView.LayoutManager manager = this.layoutManager;
        // A reverse LinearLayoutManager targets the first visible position; every other manager
        // targets the last adapter position.
        int targetPosition = (manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).getReverseLayout() : false)
                ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : lastPosition;
        View lastChild = this.layoutManager.findViewByPosition(targetPosition);
        int lastChildBottom;
        int bottomViewTop;
        int bottomPosition;
        // Scroll-active mode compares window coordinates. The other mode compares
        // lastChild.getBottom() with bottomView.getTop(), each in its own parent's coordinates.
        // The pair not used by the chosen mode stays at 0 or -1.
        if (this.isScrollActive) {
            if (lastChild == null) {
                this.bottomPercent = 1.0f;
                return;
            }
            RecyclerView.LayoutManager currentManager = this.layoutManager;
            if (currentManager instanceof StaggeredGridLayoutManager && ((StaggeredGridLayoutManager) currentManager).getSpanCount() > 1) {
                WidgetLog.d("VRecycleViewZalriNix", "mLayoutManager is StaggeredGridLayoutManager, spanCount > 1");
                // With several spans the last item is not necessarily the lowest one, so use the lowest child.
                int visibleChildCount = view.getChildCount();
                View lowestItemView = null;
                float lowestY = -1.0f;
                // Keeps the child with the greatest y plus height, and ties keep the earlier
                // child; with no children, lastChild stays the positional target.
                for (int index = 0; index < visibleChildCount; index++) {
                    View child = view.getChildAt(index);
                    if (child != null) {
                        float bottomY = child.getY() + ((float) child.getHeight());
                        if (bottomY > lowestY) {
                            lowestItemView = child;
                            lowestY = bottomY;
                        }
                    }
                }
                if (lowestItemView != null) {
                    lastChild = lowestItemView;
                }
                if (WidgetLog.debugOn) {
                    WidgetLog.d("VRecycleViewZalriNix", "Found lowest item at position: " + view.getChildAdapterPosition(lowestItemView) + ", bottom Y: " + lowestY);
                }
            }
            int[] lastChildLocation = new int[2];
            lastChild.getLocationInWindow(lastChildLocation);
            int lastChildTop = lastChildLocation[1];
            lastChildBottom = lastChild.getHeight() + lastChildTop;
            int[] bottomViewTopLocation = new int[2];
            bottomView.getLocationInWindow(bottomViewTopLocation);
            bottomViewTop = bottomViewTopLocation[1];
            bottomPosition = -1;
        } else {
            if (lastChild == null) {
                this.bottomPercent = 1.0f;
                return;
            }
            bottomPosition = lastChild.getBottom();
            if (WidgetLog.debugOn) {
                WidgetLog.d("VRecycleViewZalriNix",
                        LogFormatter.labeled(bottomPosition, "bottomPosition:", ", lastChild.getBottom():").append(lastChild.getBottom())
                        .append(", toolbarHeight:0").toString());
            }
            lastChildBottom = 0;
            bottomViewTop = 0;
        }
        // Nested scroll-active mode clamps the gap at 0, so an overlap reaches strength 1 through
        // the ramp rather than the negative branch. In nested offset mode the gap is updated only
        // while the item ends above bottomView; otherwise the previous bottomDistance is reused.
        if (isNestedScroll) {
            if (this.isScrollActive) {
                this.bottomDistance = (float) Math.max(bottomViewTop - lastChildBottom, 0);
            } else if (bottomPosition < top) {
                this.bottomDistance = (float) (top - bottomPosition);
            }
        } else if (this.isScrollActive) {
            this.bottomDistance = (float) (bottomViewTop - lastChildBottom);
        } else {
            this.bottomDistance = (float) (top - bottomPosition);
        }
        float distance = this.bottomDistance;
        float threshold = this.bottomCriticalValue;
        // Example: width 18 and gap 9 give 0.5; gap -4 (outside nested mode) gives 1; gap 30 gives
        // 0.
        if (0.0f <= distance && distance <= threshold) {
            this.bottomPercent = (float) (Math.round((threshold - distance) / threshold * 100.0d) / 100.0d);
            if (WidgetLog.debugOn) {
                CommonCalls.logConcatenated(new StringBuilder("The distance between RecyclerView and bottomView is 0-12dp, bottomPercent:"),
                        this.bottomPercent, "VRecycleViewZalriNix");
            }
        } else if (distance < 0.0f) {
            this.bottomPercent = 1.0f;
        } else {
            this.bottomPercent = 0.0f;
        }
        if (WidgetLog.debugOn) {
            CommonCalls.logConcatenated(LogFormatter.labeledPair(lastChildBottom, bottomViewTop, "calculateNestedScroll: lastChildBottom:", ", bottomViewTop:",
                    ", bottomDistance = ").append(this.bottomDistance).append(", bottomPercent="), this.bottomPercent, "VRecycleViewZalriNix");
        }
    }

    /**
     * Returns the attached child showing adapter position 0, or the last visible position in a
     * reverse LinearLayoutManager. It returns null when the cached layoutManager is null, the list
     * has no manager or items, or that position has no laid-out view. The cache only gates the
     * call, while the lookup uses the RecyclerView's current manager.
     */
    public final View findTargetChild(RecyclerView recyclerView) {
        if (this.layoutManager == null) {
            WidgetLog.d("VRecycleViewZalriNix", "RecyclerView.LayoutManager is null");
            return null;
        }
        PathInterpolator interpolator = NullSafeViews.STANDARD_CURVE;
        if (recyclerView != null) {
            RecyclerView.LayoutManager currentManager = recyclerView.getLayoutManager();
            if (currentManager != null) {
                boolean reverse = false;
                if (currentManager instanceof LinearLayoutManager) {
                    reverse = ((LinearLayoutManager) currentManager).getReverseLayout();
                }
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null && adapter.getItemCount() > 0) {
                    int targetPosition = reverse ? ((LinearLayoutManager) currentManager).findLastVisibleItemPosition() : 0;
                    if (currentManager.findViewByPosition(targetPosition) != null) {
                        int childCount = recyclerView.getChildCount();
                        // The match must be a direct child whose adapter position equals the
                        // target; children reporting -1 are skipped.
                        for (int index = 0; index < childCount; index++) {
                            View childAt = recyclerView.getChildAt(index);
                            int childPosition = recyclerView.getChildAdapterPosition(childAt);
                            if (childPosition != -1 && childPosition == targetPosition) {
                                return childAt;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}

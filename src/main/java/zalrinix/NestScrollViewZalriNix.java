/*
 * Derives top and bottom blur percentages for a NestedScrollView and reports them to an
 * ActionHandler. updateScroll works from the view's own scroll position and stores scrollOffset
 * and both percentages in fields. updateNestedScroll works from that position minus a nested
 * delta, keeps its results in locals, and reads the stored topPercent to decide whether to stop
 * early. After onScrollStart, the bottom gap is measured in window coordinates instead of from
 * content height. Under a right-to-left layout reported percentages are snapped to 0 or 1.
 */
package zalrinix;

import util.LogFormatter;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.preference.CommonCalls;

import com.torviria.core.utils.WidgetLog;
import com.torviria.core.utils.NullSafeViews;

import app.route.DensityUtils;
import app.sps.DisplayUtils;

public final class NestScrollViewZalriNix implements RefreshHelper {

    /**
     * Set by onScrollStart and not cleared anywhere in this class. Once it is true, bottom gaps
     * are measured from window positions.
     */
    public boolean bottomViewBound;
    /**
     * Written by updateScroll. updateNestedScroll reads it as a latch and returns early when it is
     * 1 or more.
     */
    public float topPercent;
    /**
     * Written by updateScroll, and set to 0 by updateNestedScroll when there is no measurable
     * bottom child.
     */
    public float bottomPercent;
    /**
     * Band width in pixels over which a gap maps from no blur to full blur.
     */
    public final float blurThreshold;
    public final boolean isReversed;
    /**
     * Last getScrollY value seen by updateScroll; updateNestedScroll leaves it unchanged.
     */
    public int scrollOffset;

    public NestScrollViewZalriNix() {
        DensityUtils.dpToPxSystem(12f);
        blurThreshold = DensityUtils.dpToPxSystem(6f);
        isReversed = DisplayUtils.isRtlLayout(DisplayUtils.getLayoutDirection());

        bottomViewBound = false;
        topPercent = 0.0f;
        bottomPercent = 1.0f;
    }

    /**
     * A content child that is not a ViewGroup is returned itself. Otherwise its children are
     * scanned from the end, and the first one passing NullSafeViews.isVisible is returned, or null if none does.
     */
    public static View findLastVisibleChild(NestedScrollView scrollView) {
        // A NestedScrollView hosts a single direct child, so only child 0 is inspected.
        View lastItem = scrollView.getChildAt(0);
        if (lastItem instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) lastItem;
            int childCount = group.getChildCount();
            for (int i = childCount; i >= 0; i--) {
                View childAt = NullSafeViews.childAt(group, i);
                if (NullSafeViews.isVisible(childAt)) {
                    return childAt;
                }
            }
            return null;
        }
        return lastItem;
    }

    @Override
    public void onScrollStart() {
        // Switches bottom measurement to window coordinates for every later update.
        bottomViewBound = true;
    }

    @Override
    public void calculateScroll(View scrollView, int topMargin, int bottomMargin, View topView, View bottomView, ActionHandler actionHandler) {
        // The view must be a NestedScrollView, or the cast throws a ClassCastException.
        updateScroll((NestedScrollView) scrollView, topMargin, bottomMargin, topView, bottomView, actionHandler);
    }

    @Override
    public void calculateNestedScroll(View scrollVView, int topMargin, int bottomMargin, View topView, View bottomView, float scrollY, ActionHandler actionHandler) {
        updateNestedScroll((NestedScrollView) scrollVView, topMargin, bottomMargin, topView, bottomView, scrollY, actionHandler);
    }

    @Override
    public int getScrollOffset() {
        return scrollOffset;
    }

    public void updateNestedScroll(NestedScrollView scrollVView, int topMargin, int bottomMargin, View topView, View bottomView, float scrollY, ActionHandler actionHandler) {
        if (scrollVView == null) {
            WidgetLog.d("VNestScrollViewZalriNix", "scrollView is null");
            return;
        }
        // Content scroll position with the nested delta taken off; a getScrollY of 40 and a
        // scrollY of 10 give 30.
        float topScrollY = -scrollY + scrollVView.getScrollY();
        int scrollViewHeight = scrollVView.getHeight();
        // Requires a content child, whose height is the full scrollable content height.
        int scrollViewContentHeight = scrollVView.getChildAt(0).getHeight();
        // Position of the visible area's bottom edge in content space, with padding excluded.
        int bottomOffset = (int) (topScrollY + scrollViewHeight - scrollVView.getPaddingTop() - scrollVView.getPaddingBottom());

        // These locals shadow the fields, so this method stores nothing except the two zero resets
        // of the fields.
        float blurThreshold = this.blurThreshold;
        float topPercent = 0.0f;
        float bottomPercent;
        boolean isReversed = this.isReversed;
        if (topView != null) {
            if (scrollViewHeight == 0) {
                this.topPercent = 0.0f;
            } else {
                float topDistance = topMargin - topScrollY;
                // A top percent of 1 stored by updateScroll is re-reported unchanged, and the
                // return also skips the bottom computation.
                if (this.topPercent >= 1.0f) {
                    if (actionHandler != null) {
                        actionHandler.onTopPercentChanged(this.topPercent);
                    }
                    return;
                }
                // Not scrolled, or the gap is wider than the band, means no blur. This value is
                // reported here and again after the branch.
                if (topScrollY <= 0 || topDistance > blurThreshold) {
                    topPercent = 0f;
                    if (actionHandler != null) {
                        actionHandler.onTopPercentChanged(topPercent);
                    }
                } else if (topScrollY <= topMargin && 0 <= topDistance && topDistance <= blurThreshold) {
                    double round = Math.round(((blurThreshold - topDistance) / blurThreshold) * 100.0) / 100.0;
                    topPercent = (float) round;
                    if (WidgetLog.debugOn) {
                        CommonCalls.logLabelled("the top sliding of NestScrollView is between 0-6dp, topPercentTemp:", topPercent,
                                "VNestScrollViewZalriNix");
                    }
                } else {
                    // Scrolled past topMargin, so the content is under the top view: full blur.
                    topPercent = 1.0f;
                }
            }
            if (WidgetLog.debugOn) {
                CommonCalls.logLabelled("NestScrollView calculateNestedScroll topPercentTemp：", topPercent, "VNestScrollViewZalriNix");
            }
            if (actionHandler != null) {
                topPercent = Math.min(topPercent, 1.0F);
                actionHandler.onTopPercentChanged(isReversed ? (topPercent < 1 ? 0.0f : 1.0f) : topPercent);
            }
        }
        if (bottomView != null) {
            float bottomPercentTemp;
            View lastVisibleChild = findLastVisibleChild(scrollVView);
            if (bottomViewBound) {
                lastVisibleChild = findLastVisibleChild(scrollVView);
            }
            if (!(scrollViewHeight == 0 || lastVisibleChild == null)) {
                // Default gap: how far the visible bottom plus bottomMargin reaches past the
                // content end. A bottomOffset of 990, a margin of 20 and content of 1000 give 10.
                float bottomDistance = bottomMargin + bottomOffset - scrollViewContentHeight;
                if (bottomViewBound) {
                    // Gap between the bottom view's top and the last visible child's bottom. Both
                    // are in window coordinates, so they can be compared across different parents.
                    int[] location = new int[2];
                    lastVisibleChild.getLocationInWindow(location);
                    int childViewTop = location[1];
                    int childViewBottom = childViewTop + lastVisibleChild.getHeight();
                    int[] bottomViewLocation = new int[2];
                    bottomView.getLocationInWindow(bottomViewLocation);
                    int bottomViewTop = bottomViewLocation[1];
                    bottomDistance = bottomViewTop - childViewBottom;
                    if (WidgetLog.debugOn) {
                        WidgetLog.d("VNestScrollViewZalriNix", "calculateNestedScroll bottomDistance=" + bottomDistance + ", bottomViewTop=" + bottomViewTop + ", childViewBottom=" + childViewBottom + ", marginBottom=" + bottomMargin);
                    }
                }
                if (bottomDistance > blurThreshold) {
                    bottomPercentTemp = 0.0f;
                } else if (bottomDistance <= blurThreshold) {
                    double rounded = Math.round(((blurThreshold - bottomDistance) / blurThreshold) * 100.0) / 100.0;
                    bottomPercentTemp = (float) rounded;
                    if (WidgetLog.debugOn) {
                        CommonCalls.logLabelled("the bottom sliding of NestScrollView is between 0-6dp, bottomPercentTemp:", bottomPercentTemp,
                                "VNestScrollViewZalriNix");
                    }
                } else {
                    bottomPercentTemp = 1.0f;
                }
            } else {
                // With no height or no visible child there is no bottom blur, and the stored field
                // is cleared as well.
                bottomPercentTemp = 0.0f;
                this.bottomPercent = 0.0f;
            }
            if (WidgetLog.debugOn) {
                CommonCalls.logLabelled("NestScrollView calculateNestedScroll bottomPercentTemp：", bottomPercentTemp, "VNestScrollViewZalriNix");
            }
            if (actionHandler != null) {
                bottomPercent = Math.min(bottomPercentTemp, 1.0F);
                actionHandler.onBottomPercentChanged(isReversed ? (bottomPercent < 1 ? 0.0f : 1.0f) : bottomPercent);
            }
        }
    }

    public void updateScroll(NestedScrollView scrollView, int topMargin, int bottomMargin, View topView, View bottomView, ActionHandler blurHandler) {
        if (scrollView == null) {
            WidgetLog.d("VNestScrollViewZalriNix", "scrollView is null");
            return;
        }
        // Unlike updateNestedScroll, this stores the raw scroll position for getScrollOffset.
        scrollOffset = scrollView.getScrollY();
        int scrollViewHeight = scrollView.getHeight();
        int scrollViewContentHeight = scrollView.getChildAt(0).getHeight();
        // Visible bottom edge in content coordinates; a scroll of 200, a height of 800 and no
        // padding give 1000.
        int bottomOffset = scrollOffset + scrollViewHeight - scrollView.getPaddingTop() - scrollView.getPaddingBottom();

        float blurThreshold = this.blurThreshold;
        boolean isReversed = this.isReversed;
        if (topView != null) {
            if (scrollViewHeight == 0) {
                topPercent = 0.0f;
            } else {
                // Same bands as the nested path, on int distances. topMargin 100, scroll 97 and
                // threshold 12 give (12-3)/12 = 0.75.
                int topDistance = topMargin - scrollOffset;
                if (scrollOffset <= 0 || ((float) topDistance) > blurThreshold) {
                    topPercent = 0.0f;
                } else if (scrollOffset <= topMargin && topDistance >= 0 && ((float) topDistance) <= blurThreshold) {
                    double round = Math.round(((blurThreshold - ((float) topDistance)) / blurThreshold) * 100.0) / 100.0d;
                    topPercent = (float) round;
                    if (WidgetLog.debugOn) {
                        CommonCalls.logConcatenated(new StringBuilder("The distance between NestScrollView and the top is between 0-6dp, topPercent:"),
                                topPercent, "VNestScrollViewZalriNix");
                    }
                } else {
                    topPercent = 1.0f;
                }
            }
            if (WidgetLog.debugOn) {
                CommonCalls.logConcatenated(new StringBuilder("NestScrollView calculateScroll topPercent："), topPercent,
                        "VNestScrollViewZalriNix");
            }
            if (blurHandler != null) {
                topPercent = Math.min(topPercent, 1.0F);
                if (isReversed) {
                    topPercent = topPercent < 1 ? 0.0f : 1.0f;
                }
                blurHandler.onTopPercentChanged(topPercent);
            }
        }
        if (bottomView != null) {
            // Positive when the visible bottom plus the margin extends past the content end.
            int bottomDistance = (bottomOffset + bottomMargin) - scrollViewContentHeight;
            // After onScrollStart, the window-coordinate gap to the last visible child replaces
            // the content-based gap.
            if (bottomViewBound) {
                View lastVisibleChild = findLastVisibleChild(scrollView);
                if (scrollViewHeight == 0 || lastVisibleChild == null) {
                    bottomPercent = 0.0f;
                } else {
                    int[] location = new int[2];
                    lastVisibleChild.getLocationInWindow(location);
                    int childViewTop = location[1];
                    int childViewBottom = childViewTop + lastVisibleChild.getHeight();
                    int[] bottomViewLocation = new int[2];
                    bottomView.getLocationInWindow(bottomViewLocation);
                    bottomDistance = bottomViewLocation[1] - childViewBottom;
                    if (WidgetLog.debugOn) {
                        CommonCalls.logAppended(LogFormatter.format(bottomDistance, childViewBottom, "calculateNestedScroll bottomDistance:",
                                ", childViewBottom:", ", bottomViewTop:"), bottomViewLocation[1], "VNestScrollViewZalriNix");
                    }
                }
            }
            // Negative gaps produce ratios above 1. They are capped to 1 only inside the
            // blurHandler branch, so without a handler the field can hold more than 1.
            if (bottomDistance > blurThreshold) {
                bottomPercent = 0.0f;
            } else if (bottomDistance <= blurThreshold) {
                double rounded = Math.round(((blurThreshold - ((float) bottomDistance)) / blurThreshold) * 100.0) / 100.0d;
                bottomPercent = (float) rounded;
                if (WidgetLog.debugOn) {
                    CommonCalls.logConcatenated(new StringBuilder("the bottom sliding of NestScrollView is between 0-6dp, bottomPercent:"), bottomPercent,
                            "VNestScrollViewZalriNix");
                }
            } else {
                bottomPercent = 1.0f;
            }
            if (WidgetLog.debugOn) {
                CommonCalls.logConcatenated(new StringBuilder("NestScrollView calculateScroll bottomPercent："), bottomPercent,
                        "VNestScrollViewZalriNix");
            }
            if (blurHandler != null) {
                bottomPercent = Math.min(bottomPercent, 1.0F);
                if (isReversed) {
                    bottomPercent = bottomPercent < 1 ? 0.0f : 1.0f;
                }
                blurHandler.onBottomPercentChanged(bottomPercent);
            }
        }
    }
}

/*
 * Derives top and bottom blur percentages for a ListView from how near its content is to the top
 * and bottom views, within a band of blurThreshold pixels. calculateScroll estimates the scroll
 * offset, stores the distances and percentages in fields and reports them. calculateNestedScroll
 * refreshes the bottom distance, then hands the stored distances and a scroll delta to
 * BlurPercentCalculator. Under a right-to-left layout reported percentages are snapped to 0 or 1.
 */
package zalrinix;

import android.view.View;
import android.widget.ListView;

import androidx.preference.CommonCalls;

import com.torviria.core.utils.WidgetLog;

import app.route.DensityUtils;
import app.sps.DisplayUtils;

public final class ListViewZalriNix implements RefreshHelper {
    /**
     * Gap between topMargin and the estimated scroll offset, set by calculateScroll and read by
     * calculateNestedScroll.
     */
    public float topDistance;
    /**
     * Gap between the bottom view's top and the last child's bottom, updated only while the
     * adapter's final item is visible.
     */
    public float bottomDistance;

    //模糊进度值, 0-100 %
    public float topPercent;
    /**
     * Starts at 1 and is set back to 1 whenever the adapter's last item is not visible.
     */
    public float bottomPercent;

    public int scrollOffset;
    public final float blurThreshold;
    public final boolean isReversed;

    public ListViewZalriNix() {
        DensityUtils.dpToPxSystem(12f);
        // Width of the transition band in pixels. A gap of 0 maps to full blur, and a gap at the
        // threshold maps to none.
        blurThreshold = DensityUtils.dpToPxSystem(6f);
        isReversed = DisplayUtils.isRtlLayout(DisplayUtils.getLayoutDirection());

        topDistance = 0.0f;
        bottomDistance = 0.0f;
        scrollOffset = 0;
        topPercent = 0.0f;
        bottomPercent = 1.0f;
    }

    @Override
    public void calculateScroll(View scrollView, int topMargin, int bottomMargin, View topView, View bottomView, ActionHandler actionHandler) {
        // scrollView must be a ListView, or the cast throws a ClassCastException.
        ListView listView = (ListView) scrollView;
        if (topView != null) {
            int position = listView.getFirstVisiblePosition();
            View firstVisibleItem = listView.getChildAt(0);
            View firstVisibleItemView = listView.getChildAt(0);
            // With no children the top is reported as 0, which stays 0 under right-to-left
            // snapping.
            if (firstVisibleItemView == null) {
                WidgetLog.d("VListViewZalriNix", "firstVisibleItemView == null or size = 0");
                if (actionHandler != null) {
                    topPercent = Math.min(0.0F, 1.0F);
                    if (isReversed) {
                        topPercent = topPercent < 1 ? 0.0f : 1.0f;
                    }
                    actionHandler.onTopPercentChanged(topPercent);
                }
                return;
            }
            // The offset treats every item above as being as tall as the first visible child.
            // Padding 0, top -20, position 3 and height 100 give 20 + 300 = 320.
            scrollOffset = listView.getPaddingTop() - firstVisibleItemView.getTop();
            scrollOffset += position * firstVisibleItemView.getHeight();
            topDistance = topMargin - scrollOffset;
            if (WidgetLog.debugOn) {
                CommonCalls.logAppended(new StringBuilder("topDistance = ").append(topDistance).append(", marginTop = ").append(topMargin)
                        .append(", scrollOffset = "), scrollOffset, "VListViewZalriNix");
            }

            // With a 12 px threshold, a topDistance of 3 gives (12-3)/12 = 0.75. Below 0 the list
            // sits under the top view, which gives 1; above 12 the result is 0.
            if (0 <= topDistance && topDistance <= blurThreshold) {
                double round = Math.round(((blurThreshold - topDistance) / blurThreshold) * 100.0) / 100.0;
                topPercent = (float) round;
                if (WidgetLog.debugOn) {
                    CommonCalls.logConcatenated(new StringBuilder("Slide to the top, the spacing is between 0 and 6dp, topPercent:"),
                            topPercent, "VListViewZalriNix");
                }
            } else if (topDistance < 0) {
                topPercent = 1f;
                if (WidgetLog.debugOn) {
                    WidgetLog.d("VListViewZalriNix", "the top of the ListView has overlapped with the title bar, topPercent: 1");
                }
            } else {
                topPercent = 0f;
                if (WidgetLog.debugOn) {
                    WidgetLog.d("VListViewZalriNix", "the distance between ListView and topView exceeds 6dp, topPercent: 0");
                }
            }
            if (actionHandler != null) {
                topPercent = Math.min(topPercent, 1.0F);
                if (isReversed) {
                    topPercent = topPercent < 1 ? 0.0f : 1.0f;
                }
                actionHandler.onTopPercentChanged(topPercent);
            }
        }
        // The bottom calculation needs an adapter, because calculateBottomPercent reads its item
        // count.
        if (bottomView != null && listView.getAdapter() != null) {
            calculateBottomPercent(listView, bottomView, false);
            if (actionHandler != null) {
                bottomPercent = Math.min(bottomPercent, 1.0F);
                if (isReversed) {
                    bottomPercent = bottomPercent < 1 ? 0.0f : 1.0f;
                }
                actionHandler.onBottomPercentChanged(bottomPercent);
            }
        }
    }

    @Override
    public void calculateNestedScroll(View scrollVView, int topMargin, int bottomMargin, View topView, View bottomView, float scrollY, ActionHandler actionHandler) {
        ListView listView = (ListView) scrollVView;
        if (actionHandler == null) {
            return;
        }
        // A missing or empty adapter clears both percentages and reports 0 for each.
        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
            topPercent = 0;
            bottomPercent = 0;
            actionHandler.onTopPercentChanged(0);
            actionHandler.onBottomPercentChanged(bottomPercent);
            return;
        }
        if (bottomView != null) {
            calculateBottomPercent(listView, bottomView, true);
        }
        // With isModal false the calculator subtracts |scrollY| from the stored distances. Its
        // results are only reported and are not written back into topPercent or bottomPercent.
        BlurPercentCalculator.calculateBlurPercent(false, topDistance, bottomDistance, scrollY,
                blurThreshold, topPercent, bottomPercent, actionHandler);
    }

    @Override
    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * When flag is true, the previous bottomDistance is kept if the last child reaches or passes
     * the bottom view's top, so only a positive gap replaces it.
     */
    public void calculateBottomPercent(ListView scrollView, View bottomView, boolean flag) {
        int lastCompletelyVisiblePosition = scrollView
                .getLastVisiblePosition();
        // 底部item
        View lastChild = scrollView.getChildAt(lastCompletelyVisiblePosition - scrollView.getFirstVisiblePosition());
        // 底部markerView顶部到父view顶部的距离
        int markerViewTop = bottomView.getTop();

        // Computed only when the adapter's final item is visible, bottomView has a positive top
        // and that child exists. Otherwise the bottom counts as fully blurred.
        if (!(lastCompletelyVisiblePosition < (scrollView.getAdapter().getCount() - 1) || markerViewTop <= 0 || lastChild == null)) {
            // Bottom edge of the list's last attached child.
            int lastChildBottomToParentBottomHeight = scrollView
                    .getChildAt(scrollView.getChildCount() - 1).getBottom();
            if (flag) {
                if (lastChildBottomToParentBottomHeight < markerViewTop) {
                    bottomDistance = markerViewTop - lastChildBottomToParentBottomHeight;
                }
            } else {
                bottomDistance = markerViewTop - lastChildBottomToParentBottomHeight;
            }
            if (0 <= bottomDistance && bottomDistance <= blurThreshold) {
                double round = Math.round(
                        ((blurThreshold - bottomDistance) / blurThreshold) * 100.0) / 100.0;
                bottomPercent = (float) round;
            } else {
                bottomPercent = bottomDistance < 0 ? 1f : 0f;
            }
            if (WidgetLog.debugOn) {
                CommonCalls.logConcatenated(new StringBuilder("listView bottomPercent："), bottomPercent, "VListViewZalriNix");
            }
        } else {
            bottomPercent = 1f;
        }
    }

}

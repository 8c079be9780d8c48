/*
 * Computes top and bottom blur strengths between 0 and 1 for a ScrollView from its scroll position
 * and the height of its first child, and reports them through an ActionHandler. calculateScroll
 * and updateBlurByScrollY store their results in topPercent, bottomPercent and scrollY.
 * calculateNestedScroll works on a position shifted by scrollDelta and reports without storing,
 * although it reads the stored topPercent. Each method reads the ScrollView's child at index 0.
 */
package zalrinix;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.preference.CommonCalls;

import com.torviria.core.utils.WidgetLog;

import app.route.DensityUtils;
import app.sps.DisplayUtils;

public final class ScrollViewZalriNix implements RefreshHelper {
    /**
     * Ramp width used only by updateBlurByScrollY, for both sides.
     */
    public final float topThreshold = ((float) DensityUtils.dpToPx(12.0f));
    /**
     * Ramp width used by calculateScroll and calculateNestedScroll.
     */
    public final float bottomThreshold = ((float) DensityUtils.dpToPx(6.0f));
    /**
     * Fixed at construction from DisplayUtils.isRtl; when true, reported strengths below 1 become
     * 0.
     */
    public final boolean isDiscreteBlur = DisplayUtils.isRtl(DisplayUtils.getLayoutDirection());
    public float topPercent = 0.0f;
    public float bottomPercent = 1.0f;
    public int scrollY;

    @Override
    public final void calculateNestedScroll(View view, int topOffset, int bottomOffset, View topView, View bottomView, float scrollDelta, ActionHandler actionHandler) {
        ScrollView scrollView = (ScrollView) view;
        if (scrollView == null) {
            WidgetLog.d("VScrollViewZalriNix", "scrollView is null");
            return;
        }
        // Works on the current scrollY minus scrollDelta, for example 100 - 20 = 80. visibleBottom
        // is that position plus the height inside the vertical padding.
        float currentScrollY = -scrollDelta + scrollView.getScrollY();
        int height = scrollView.getHeight();
        int childHeight = scrollView.getChildAt(0).getHeight();
        int visibleBottom = (int) (height + currentScrollY - scrollView.getPaddingTop() - scrollView.getPaddingBottom());
        boolean discrete = this.isDiscreteBlur;
        float threshold = this.bottomThreshold;
        if (topView != null) {
            float topPosition = topOffset;
            float offset = topPosition - currentScrollY;
            float currentTopPercent = this.topPercent;
            // Once the stored topPercent has reached 1 it is reported unchanged and the method
            // returns, so the bottom side is not computed in that call.
            if (currentTopPercent >= 1.0f) {
                actionHandler.onTopPercentChanged(currentTopPercent);
                return;
            }
            float topPercentTemp;
            // The strength is 0 at the top of the content or while the gap to topOffset exceeds
            // the ramp. Within the ramp it rises as the gap closes, and past topOffset it is 1.
            if (!(currentScrollY <= 0.0f) && !(offset > threshold)) {
                if (currentScrollY <= topPosition && 0.0f <= offset && offset <= threshold) {
                    topPercentTemp = (float) (Math.round((threshold - offset) / threshold * 100.0d) / 100.0d);
                } else {
                    topPercentTemp = 1.0f;
                }
            } else {
                if (actionHandler != null) {
                    actionHandler.onTopPercentChanged(0.0f);
                }
                topPercentTemp = 0.0f;
            }
            if (WidgetLog.debugOn) {
                CommonCalls.logLabelled("ScrollView calculateNestedScroll topPercentTemp\uff1a", topPercentTemp, "VScrollViewZalriNix");
            }
            if (actionHandler != null) {
                float min = Math.min(topPercentTemp, 1.0f);
                if (discrete) {
                    min = min < 1.0f ? 0.0f : 1.0f;
                }
                actionHandler.onTopPercentChanged(min);
            }
        }
        if (bottomView != null) {
            // bottomScrollY is the space left below the content, shifted by bottomOffset. Values
            // at or under threshold ramp up, and negative ones exceed 1 before Math.min clamps
            // them. Example: threshold 18 and bottomScrollY 9 give 0.5; -30 gives 2.67, reported
            // as 1.
            float bottomScrollY = bottomOffset + visibleBottom - childHeight;
            float bottomPercentTemp;
            if (bottomScrollY > threshold) {
                bottomPercentTemp = 0.0f;
            } else if (bottomScrollY <= threshold) {
                bottomPercentTemp = (float) (Math.round((threshold - bottomScrollY) / threshold * 100.0d) / 100.0d);
            } else {
                bottomPercentTemp = 1.0f;
            }
            if (WidgetLog.debugOn) {
                CommonCalls.logLabelled("ScrollView calculateNestedScroll bottomPercentTemp\uff1a", bottomPercentTemp, "VScrollViewZalriNix");
            }
            if (actionHandler != null) {
                float min = Math.min(bottomPercentTemp, 1.0f);
                actionHandler.onBottomPercentChanged(discrete ? !(min < 1.0f) ? 1.0f : 0.0f : min);
            }
        }
    }

    @Override
    public final void calculateScroll(View view, int topOffset, int bottomOffset, View topView, View bottomView, ActionHandler actionHandler) {
        ScrollView scrollView = (ScrollView) view;
        if (scrollView == null) {
            WidgetLog.d("VScrollViewZalriNix", "scrollView is null");
            return;
        }
        this.scrollY = scrollView.getScrollY();
        int height = scrollView.getHeight();
        int childHeight = scrollView.getChildAt(0).getHeight();
        int visibleBottom = this.scrollY + height - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
        boolean discrete = this.isDiscreteBlur;
        float threshold = this.bottomThreshold;
        if (topView != null) {
            int currentScrollY = this.scrollY;
            int offset = topOffset - currentScrollY;
            if (currentScrollY <= 0) {
                this.topPercent = 0.0f;
                if (actionHandler != null) {
                    actionHandler.onTopPercentChanged(0.0f);
                }
            } else {
                float offsetValue = (float) offset;
                if (offsetValue > threshold) {
                    this.topPercent = 0.0f;
                } else if (currentScrollY <= topOffset && offset >= 0 && offsetValue <= threshold) {
                    this.topPercent = (float) (Math.round((threshold - offsetValue) / threshold * 100.0d) / 100.0d);
                } else {
                    this.topPercent = 1.0f;
                }
            }
            if (WidgetLog.debugOn) {
                CommonCalls.logAppended(new StringBuilder("ScrollView calculateScroll topPercent\uff1a").append(this.topPercent)
                        .append(" , mScrollY : "), this.scrollY, "VScrollViewZalriNix");
            }
            if (actionHandler != null) {
                this.topPercent = Math.min(this.topPercent, 1.0f);
                if (discrete) {
                    this.topPercent = this.topPercent < 1.0f ? 0.0f : 1.0f;
                }
                actionHandler.onTopPercentChanged(this.topPercent);
            }
        }
        if (bottomView != null) {
            float bottomScrollY = bottomOffset + visibleBottom - childHeight;
            if (bottomScrollY > threshold) {
                this.bottomPercent = 0.0f;
            } else if (bottomScrollY <= threshold) {
                this.bottomPercent = (float) (Math.round((threshold - bottomScrollY) / threshold * 100.0d) / 100.0d);
            } else {
                this.bottomPercent = 1.0f;
            }
            if (WidgetLog.debugOn) {
                CommonCalls.logConcatenated(new StringBuilder("ScrollView calculateScroll bottomPercent\uff1a"), this.bottomPercent,
                        "VScrollViewZalriNix");
            }
            if (actionHandler != null) {
                this.bottomPercent = Math.min(this.bottomPercent, 1.0f);
                if (discrete) {
                    this.bottomPercent = !(this.bottomPercent < 1.0f) ? 1.0f : 0.0f;
                }
                actionHandler.onBottomPercentChanged(this.bottomPercent);
            }
        }
    }

    @Override
    public final int getScrollOffset() {
        return this.scrollY;
    }

    /**
     * Maps raw scrollY onto the topThreshold ramp for the top, and the unseen content below onto
     * it for the bottom; it stores both and reports them. actionHandler must be non-null,
     * bottomView only gates the bottom side, and topView is not read.
     */
    public final void updateBlurByScrollY(ScrollView scrollView, View topView, LinearLayout bottomView, ActionHandler actionHandler) {
        this.scrollY = scrollView.getScrollY();
        int height = scrollView.getHeight();
        int childHeight = scrollView.getChildAt(0).getHeight();
        int visibleBottom = this.scrollY + height - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
        float threshold = this.topThreshold;
        int currentScrollY = this.scrollY;
        if (currentScrollY < 0) {
            if (WidgetLog.debugOn) {
                CommonCalls.logAppended(new StringBuilder("scrollY "), this.scrollY, "VScrollViewZalriNix");
            }
            this.topPercent = 0.0f;
            actionHandler.onTopPercentChanged(0.0f);
        } else if (currentScrollY == 0) {
            this.topPercent = 0.0f;
            if (WidgetLog.debugOn) {
                WidgetLog.d("TAG", "ScrollView is in the initialization position and no blur is performed");
            }
        } else if (Math.abs(currentScrollY) <= threshold) {
            this.topPercent = (float) (Math.round(Math.abs(this.scrollY) / threshold * 100.0d) / 100.0d);
        } else {
            this.topPercent = 1.0f;
        }
        this.topPercent = Math.min(this.topPercent, 1.0f);
        boolean discrete = this.isDiscreteBlur;
        if (discrete) {
            this.topPercent = this.topPercent < 1.0f ? 0.0f : 1.0f;
        }
        actionHandler.onTopPercentChanged(this.topPercent);
        if (bottomView != null) {
            // remaining is the visible bottom minus content height. A value of 0 or more means the
            // content end is in view and gives 0. A value of -9 with threshold 36 gives 0.25, and
            // more than 36 px still hidden gives 1.
            int remaining = visibleBottom - childHeight;
            if (remaining >= 0) {
                this.bottomPercent = 0.0f;
            } else if (Math.abs(remaining) <= threshold) {
                this.bottomPercent = (float) (Math.round(Math.abs(remaining) / threshold * 100.0d) / 100.0d);
                if (WidgetLog.debugOn) {
                    CommonCalls.logConcatenated(new StringBuilder("The distance between ScrollView and the bottom navigation bar is 0-12dp, blur percentage:"),
                            this.bottomPercent, "VScrollViewZalriNix");
                }
            } else {
                this.bottomPercent = 1.0f;
            }
            this.bottomPercent = Math.min(this.bottomPercent, 1.0f);
            if (discrete) {
                this.bottomPercent = !(this.bottomPercent < 1.0f) ? 1.0f : 0.0f;
            }
            actionHandler.onBottomPercentChanged(this.bottomPercent);
        }
    }
}

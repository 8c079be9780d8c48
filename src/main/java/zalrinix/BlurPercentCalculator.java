/*
 * Converts a scroll delta into a top or bottom blur percentage and reports it through an
 * ActionHandler. The percentages arrive and leave by value, so callers' stored fields are not
 * changed here. Under a right-to-left layout each reported value is snapped to 0 or 1.
 */
package zalrinix;

import app.sps.DisplayUtils;

import com.torviria.core.utils.WidgetLog;

public abstract class BlurPercentCalculator {
    /**
     * Read once at class load, so a later change of layout direction is not seen.
     */
    public static final boolean reverseLayout = DisplayUtils.isRtlLayout(DisplayUtils.getLayoutDirection());

    public static void calculateBlurPercent(boolean isModal, Float topDistance, Float bottomDistance, float scrollY, float blurThreshold,
                                            float topPercent, float bottomPercent, ActionHandler actionHandler) {
        // A non-positive scrollY drives the top edge, but only while topPercent is at most 1. A
        // positive scrollY drives the bottom edge. Both Float distances are unboxed, so they must
        // be non-null.
        if (scrollY <= 0) {
            if (topPercent <= 1.0f) {
                float topScrollY = topDistance - Math.abs(scrollY);
                if (isModal) {
                    topScrollY = topDistance + scrollY;
                }
                // Inside the band the percent grows as the gap shrinks, rounded to two places: a
                // threshold of 12 and a gap of 3 give 0.75. A gap below 0 gives 1, and a gap
                // beyond the band gives 0.
                if (0 <= topScrollY && topScrollY <= blurThreshold) {
                    double ratio = (blurThreshold - topScrollY) / blurThreshold;
                    topPercent = (float) (Math.round(ratio * 100.0) / 100.0);
                    if (WidgetLog.debugOn) {
                        WidgetLog.d("BaseZalriNix", "Slide to the top, the spacing is between 0 and 6dp, blur percentage:" + ratio);
                    }
                } else {
                    topPercent = topScrollY < 0 ? 1f : 0f;
                }
                if (actionHandler != null) {
                    actionHandler.onTopPercentChanged(reverseLayout ? (topPercent < 1 ? 0.0f : 1.0f) : topPercent);
                }
            }
        } else if (!(bottomPercent >= 1)) {
            float bottomScrollY = bottomDistance - Math.abs(scrollY);
            if (isModal) {
                bottomScrollY = bottomDistance;
            }
            if (WidgetLog.debugOn) {
                WidgetLog.d("BaseZalriNix", "bottomScrollY=" + bottomScrollY + ", scrollY=" + scrollY);
            }
            if (0 <= bottomScrollY && bottomScrollY <= blurThreshold) {
                bottomPercent = (float) (Math.round(((blurThreshold - bottomScrollY) / blurThreshold) * 100.0) / 100.0);
            } else {
                // Unlike the top edge, a gap beyond the band keeps the incoming bottomPercent.
                bottomPercent = bottomScrollY < 0 ? 1f : bottomPercent;
            }
            if (actionHandler != null) {
                actionHandler.onBottomPercentChanged(reverseLayout ? (bottomPercent < 1 ? 0.0f : 1.0f) : bottomPercent);
            }
        } else if (actionHandler != null) {
            actionHandler.onBottomPercentChanged(reverseLayout ? (bottomPercent < 1 ? 0.0f : 1.0f) : bottomPercent);
        }
    }
}

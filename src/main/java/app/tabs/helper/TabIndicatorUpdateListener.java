/*
 * Moves the segment indicator on each frame of the fling spring and restyles the tabs beneath it.
 * The animated value becomes the left edge of the indicator drawable, and the right edge is that
 * value plus 95 percent of indicatorWidth; both are clamped to the tab strip before it redraws.
 * The value divided by that span picks the tab under the indicator and its neighbour, and the
 * remainder sets how far their scale and colour have moved between the two.
 */
package app.tabs.helper;

import android.animation.ArgbEvaluator;
import android.graphics.Rect;
import android.view.View;

import app.anim.BlankUpdateListener;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import app.sps.DisplayUtils;

public final class TabIndicatorUpdateListener implements BlankUpdateListener {

    public final SegmentIndicatorController indicator;

    public TabIndicatorUpdateListener(SegmentIndicatorController segmentIndicatorController) {
        this.indicator = segmentIndicatorController;
    }

    @Override
    public final void onAnimationUpdate(float currentValue) {
        int animatedValue = (int) currentValue;
        SegmentIndicatorController self = indicator;

        Rect bounds = self.tabLayout.getSegmentIndicatorBounds();
        // Example: a value of 130 with indicatorWidth 80 gives a right edge of 206.
        int bounds2 = animatedValue + (int) (self.indicatorWidth * 0.95f);
        int selectedIndex = self.rtl
                ? self.tabLayout.getTabCount() - 1 - self.selectedTabIndex
                : self.selectedTabIndex;

        float startPosition = animatedValue - (selectedIndex * self.tabWidth);
        float temp = self.tabWidth;
        float min = Math.min(1.0f, Math.max(0.0f, (temp - startPosition) / bounds.width()));

        Rect rect = self.tabLayout.indicatorDrawable.getBounds();
        rect.width();
        rect.left = Math.max(0, animatedValue);
        rect.right = Math.min(bounds2, self.tabLayout.slidingTabIndicator.getMeasuredWidth());
        self.tabLayout.slidingTabIndicator.postInvalidateOnAnimation();

        View host;
        VTabLayoutInternal.SlidingTabIndicator indicator = self.tabLayout.slidingTabIndicator;
        VTabLayoutInternal owner = self.tabLayout;
        rect = owner.indicatorDrawable.getBounds();
        // The span equals (int)(indicatorWidth * 0.95), so it must be at least 1 or the division
        // throws ArithmeticException; a span of 76 and a value of 190 give tabs 2 and 3 with
        // fraction 0.5.
        int shapettif = bounds2 - animatedValue;
        int left = animatedValue / shapettif;
        int leftTemp = left + 1;
        int firstindex = animatedValue % shapettif;
        // In RTL both indices are mirrored, so with 4 tabs, 0 becomes 3 and 1 becomes 2.
        if (DisplayUtils.isRtlLayout()) {
            left = indicator.getChildCount() - left - 1;
            leftTemp = indicator.getChildCount() - leftTemp - 1;
        }
        ArgbEvaluator evaluator = owner.argbEvaluator;
        float fraction = (firstindex + 0.0f) / shapettif;
        // At fraction 0 the first tab gets the selected colour at scale 0.95 and the next gets the
        // normal colour at scale 1; at 0.5 both sit at 0.975 with a halfway colour.
        int bgColor = (int) evaluator.evaluate(1 - fraction, owner.normalTextColor, owner.selectedTextColor);
        int nextColor = (int) evaluator.evaluate(fraction, owner.normalTextColor, owner.selectedTextColor);

        // The two tabs under the moving indicator are scaled and tinted by progress; all others are reset.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            if(i == left) {
                host = indicator.getChildAt(left);
                VTabLayoutInternal.styleSegmentTab(owner, host, (fraction * 0.05f) + 0.95f, bgColor);
            } else if (i == leftTemp) {
                host = indicator.getChildAt(leftTemp);
                VTabLayoutInternal.styleSegmentTab(owner, host, 1f - (fraction * 0.05f), nextColor);
            } else {
                host = indicator.getChildAt(i);
                VTabLayoutInternal.styleSegmentTab(owner, host, 1f, owner.normalTextColor);
            }
        }

    }
}

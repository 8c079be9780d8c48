/*
 * Feeds the current animated value into the sliding indicator's indicatorY on every animation
 * frame.
 */
package com.torviria.widget.tabs.internal;

import android.animation.ValueAnimator;

public final class IndicatorYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VTabLayoutInternal.SlidingTabIndicator indicator;

    public IndicatorYUpdateListener(VTabLayoutInternal.SlidingTabIndicator slidingTabIndicator) {
        this.indicator = slidingTabIndicator;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs a float animator, such as one from ValueAnimator.ofFloat; other value
        // types throw.
        this.indicator.indicatorY = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}

/*
 * Writes each frame's animated value into the sliding indicator's indicatorY field.
 */
package com.torviria.widget.tabs.internal;

import android.animation.ValueAnimator;

public final class IndicatorYListener implements ValueAnimator.AnimatorUpdateListener {
    public final VTabLayoutInternal.SlidingTabIndicator indicator;

    public IndicatorYListener(VTabLayoutInternal.SlidingTabIndicator slidingTabIndicator) {
        this.indicator = slidingTabIndicator;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Expects a Float-valued animator; the value is taken as is, with no clamping or rounding.
        this.indicator.indicatorY = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}

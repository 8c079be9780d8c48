/*
 * Copies each frame's animated value into the sliding indicator's offset field.
 */
package com.torviria.widget.tabs.internal;

import android.animation.ValueAnimator;

public final class IndicatorOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    public final VTabLayoutInternal.SlidingTabIndicator indicator;

    public IndicatorOffsetListener(VTabLayoutInternal.SlidingTabIndicator slidingTabIndicator) {
        this.indicator = slidingTabIndicator;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, as from ValueAnimator.ofFloat, or this cast
        // throws ClassCastException.
        this.indicator.offset = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}

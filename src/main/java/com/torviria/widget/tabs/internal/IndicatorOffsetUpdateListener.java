/*
 * On every animation frame, stores the animator's current value as the sliding indicator's offset.
 */
package com.torviria.widget.tabs.internal;

import android.animation.ValueAnimator;

public final class IndicatorOffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VTabLayoutInternal.SlidingTabIndicator indicator;

    public IndicatorOffsetUpdateListener(VTabLayoutInternal.SlidingTabIndicator slidingTabIndicator) {
        this.indicator = slidingTabIndicator;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Only float animators fit here; any other animated value type fails the Float cast at
        // runtime.
        this.indicator.offset = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}

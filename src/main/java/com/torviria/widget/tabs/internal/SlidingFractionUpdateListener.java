/*
 * Mirrors each frame's animated value into both the sliding indicator's fraction and the tab
 * layout's indicatorFraction.
 */
package com.torviria.widget.tabs.internal;

import android.animation.ValueAnimator;

public final class SlidingFractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VTabLayoutInternal.SlidingTabIndicator indicator;

    public SlidingFractionUpdateListener(VTabLayoutInternal.SlidingTabIndicator slidingTabIndicator) {
        this.indicator = slidingTabIndicator;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.indicator.fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Both fields get the same value in one callback, so they stay equal while the animation
        // runs. The animator must yield Float values.
        this.indicator.tabLayout.indicatorFraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}

/*
 * Copies the animated value on each frame into the indicator's fraction and into its tab layout's
 * indicatorFraction.
 */
package com.torviria.widget.tabs.internal;

import android.animation.ValueAnimator;

public final class TabFractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VTabLayoutInternal.SlidingTabIndicator indicator;

    public TabFractionUpdateListener(VTabLayoutInternal.SlidingTabIndicator slidingTabIndicator) {
        this.indicator = slidingTabIndicator;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.indicator.fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // getAnimatedValue returns the same value within one callback, so the two fields always
        // match after this runs. A value that is not a Float fails the cast.
        this.indicator.tabLayout.indicatorFraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}

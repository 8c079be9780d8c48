/*
 * Raises the tab layout's indicator-animating flag when an animation starts, and ignores cancel,
 * end and repeat.
 */
package com.torviria.widget.tabs.internal;

import android.animation.Animator;

public final class IndicatorStartListener implements Animator.AnimatorListener {
    /**
     * The indicator whose tabLayout field gives the layout to flag.
     */
    public final VTabLayoutInternal.SlidingTabIndicator indicator;

    public IndicatorStartListener(VTabLayoutInternal.SlidingTabIndicator slidingTabIndicator) {
        this.indicator = slidingTabIndicator;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        // This listener never clears the flag; IndicatorEndListener sets it back to false when an
        // animation ends.
        VTabLayoutInternal.setIndicatorAnimating(this.indicator.tabLayout, true);
    }
}

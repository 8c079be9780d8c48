/*
 * Clears the tab layout's indicator-animating flag when an animation finishes; the other callbacks
 * do nothing.
 */
package com.torviria.widget.tabs.internal;

import android.animation.Animator;

public final class IndicatorEndListener implements Animator.AnimatorListener {
    public final VTabLayoutInternal.SlidingTabIndicator indicator;

    public IndicatorEndListener(VTabLayoutInternal.SlidingTabIndicator slidingTabIndicator) {
        this.indicator = slidingTabIndicator;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // Android's Animator calls onAnimationEnd after onAnimationCancel, so the flag is cleared
        // on cancel too. This matches the true value that IndicatorStartListener sets.
        VTabLayoutInternal.setIndicatorAnimating(this.indicator.tabLayout, false);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}

/*
 * Keeps a sliding tab indicator in step with one indicator animation. The target position becomes
 * selectedPosition when the animation starts. On end or cancel, the indicator is laid out again
 * and its animating flag is cleared.
 */
package com.torviria.widget.tabs.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class IndicatorAnimatorAdapter extends AnimatorListenerAdapter {
    public final VTabLayoutInternal.SlidingTabIndicator indicator;
    public final int targetPosition;

    public IndicatorAnimatorAdapter(VTabLayoutInternal.SlidingTabIndicator slidingTabIndicator, int position) {
        this.indicator = slidingTabIndicator;
        this.targetPosition = position;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        VTabLayoutInternal.SlidingTabIndicator slidingTabIndicator = this.indicator;
        // Cancel leaves selectedPosition alone, so this layout uses the target that
        // onAnimationStart already stored.
        slidingTabIndicator.layoutIndicator();
        slidingTabIndicator.animating = false;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        int position = this.targetPosition;
        VTabLayoutInternal.SlidingTabIndicator slidingTabIndicator = this.indicator;
        // Set again before layoutIndicator, so the final layout places the indicator on the target
        // tab.
        slidingTabIndicator.selectedPosition = position;
        slidingTabIndicator.layoutIndicator();
        slidingTabIndicator.animating = false;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        this.indicator.selectedPosition = this.targetPosition;
    }
}

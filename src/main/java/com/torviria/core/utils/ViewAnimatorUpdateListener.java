package com.torviria.core.utils;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Applies a press animator's "scaleX"/"scaleY"/"alpha" values to its view. animType 0 scales
 * only, 1 fades only, any other value (2, the default) does both; phase tells the press (1) from
 * the release (3) animator.
 */
public final class ViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * A null view turns every update into a no-op.
     */
    public final View view;
    public final int animType;
    public final int phase;

    public ViewAnimatorUpdateListener(View view, int animType, int phase) {
        this.view = view;
        this.animType = animType;
        this.phase = phase;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (view == null) {
            return;
        }
        if (animType != 1) {
            // Each animated value needed by animType must exist as a Float. A missing name yields
            // null, and unboxing it throws.
            view.setScaleX((Float) animator.getAnimatedValue("scaleX"));
            view.setScaleY((Float) animator.getAnimatedValue("scaleY"));
        }
        if (animType != 0) {
            view.setAlpha((Float) animator.getAnimatedValue("alpha"));
        }
    }
}

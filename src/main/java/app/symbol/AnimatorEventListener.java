/*
 * One listener type that can be registered as start/end, pause and update listener at once.
 * Cancel, pause, repeat and resume have empty defaults, so implementers supply only start, end and
 * update.
 */
package app.symbol;

import android.animation.Animator;
import android.animation.ValueAnimator;

public interface AnimatorEventListener extends Animator.AnimatorListener, Animator.AnimatorPauseListener, ValueAnimator.AnimatorUpdateListener {

    @Override
    default void onAnimationCancel(Animator animation) {
    }

    @Override
    default void onAnimationPause(Animator animation) {
    }

    @Override
    default void onAnimationRepeat(Animator animation) {
    }

    @Override
    default void onAnimationResume(Animator animation) {
    }
}

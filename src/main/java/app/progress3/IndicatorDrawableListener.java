/*
 * Relays animator events to the AnimationCallback list of an AboutWebViewModel drawable, with
 * animationType choosing which event is relayed. Type 0 forwards onAnimationStart, and type 1
 * forwards onAnimationEnd after AboutWebViewModel.finishAnimation has run on the drawable; other
 * pairings fall back to the adapter's default handling. No callback runs when the list is null or
 * the drawable's ignoreCallbacks flag is set.
 */
package app.progress3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.anim.AnimationCallback;

import java.util.ArrayList;

/** Notifies the drawable's animation callbacks at the start (type 0) or the end (type 1) of an animation. */
public final class IndicatorDrawableListener extends AnimatorListenerAdapter {
    public final AboutWebViewModel drawable;
    public final int animationType;

    public IndicatorDrawableListener(AboutWebViewModel drawable, int index) {
        this.animationType = index;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.animationType) {
            case 0:
                super.onAnimationStart(animator);
                AboutWebViewModel drawable = this.drawable;
                ArrayList<AnimationCallback> drawableAnimatableList = drawable.animationCallbacks;
                // Callbacks run in list order.
                if (!(drawableAnimatableList == null || drawable.ignoreCallbacks)) {
                    for (AnimationCallback animatorCallback : drawableAnimatableList) {
                        animatorCallback.onAnimationStart(drawable);
                    }
                    break;
                }
                break;
            default:
                super.onAnimationStart(animator);
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.animationType) {
            case 1:
                super.onAnimationEnd(animator);
                AboutWebViewModel drawable = this.drawable;
                // finishAnimation runs even when callbacks are skipped.
                AboutWebViewModel.finishAnimation(drawable);
                ArrayList<AnimationCallback> drawableAnimatableList = drawable.animationCallbacks;
                if (!(drawableAnimatableList == null || drawable.ignoreCallbacks)) {
                    for (AnimationCallback animatorCallback : drawableAnimatableList) {
                        animatorCallback.onAnimationEnd(drawable);
                    }
                    break;
                }
                break;
            default:
                super.onAnimationEnd(animator);
                break;
        }
    }
}

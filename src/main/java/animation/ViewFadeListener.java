/*
 * Reacts to animator lifecycle events for one view, and the int type selects the branch in each
 * callback. Type 0 on cancel jumps the target's progress to 1 and redraws the view. Type 1 on end
 * applies the end state and may install an accessibility delegate. Other types on cancel apply the
 * end state through the shared helper.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.preference.s0_2;

import fade.BlankAnimatorListener;
import cyrefen.FadeScaleAnimator;

public final class ViewFadeListener extends AnimatorListenerAdapter {

    public final FadeScaleAnimator target;
    /**
     * Chooses the branch in each callback; only 0 and 1 are tested, and every other value takes
     * the default paths.
     */
    public final int type;
    public final View view;

    public ViewFadeListener(FadeScaleAnimator fadeScaleAnimator, View view, int type) {
        this.type = type;
        this.target = fadeScaleAnimator;
        this.view = view;
    }

    private final void dispatchAnimation(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.type) {
            case 0:
                super.onAnimationCancel(animator);
                this.target.setProgress(1.0f);
                this.view.invalidate();
                return;
            default:
                BlankAnimatorListener.applyEndState(this.target, this.view);
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.type) {
            case 1:
                FadeScaleAnimator fadeScaleAnimator = this.target;
                View targetView = this.view;
                BlankAnimatorListener.applyEndState(fadeScaleAnimator, targetView);
                // The delegate wraps the target, so it is built only when a target exists and has
                // accessibility enabled; applyEndState has already received the target as given.
                if (fadeScaleAnimator != null && fadeScaleAnimator.accessibilityEnabled) {
                    targetView.setAccessibilityDelegate(new s0_2(fadeScaleAnimator));
                }
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.type) {
            case 1:
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}

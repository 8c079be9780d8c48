/*
 * Listener shared by the two animators of CircularIndeterminateAnimator, with animationType
 * choosing its role. For type 1, the end of the animation cancels the spin through e and then
 * passes the drawable to animationCallback when one is set; any other type only gets the adapter's
 * default handling. Repeat events likewise get only the default handling for every type.
 */
package app.progress3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listens for repeats of the spin animation (type 0) and the end of the completion animation (type 1).
 */
public final class IndicatorAnimatorEndListener extends AnimatorListenerAdapter {
    public final CircularIndeterminateAnimator drawable;
    public final int animationType;

    public IndicatorAnimatorEndListener(CircularIndeterminateAnimator shapeableDrawable, int index) {
        this.animationType = index;
        this.drawable = shapeableDrawable;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        switch (this.animationType) {
            case 0:
                super.onAnimationRepeat(animator);
                CircularIndeterminateAnimator that = this.drawable;
                int index = 4 % that.spec.indicatorColors.length;
                break;
            default:
                super.onAnimationRepeat(animator);
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.animationType) {
            case 1:
                super.onAnimationEnd(animator);
                CircularIndeterminateAnimator circularIndeterminateAnimator = this.drawable;
                // Cancelling first stops the spin before the callback is told.
                circularIndeterminateAnimator.e();
                AnimationEndCallback shapeAppearanceModel = circularIndeterminateAnimator.animationCallback;
                if (shapeAppearanceModel != null) {
                    shapeAppearanceModel.onAnimationEnd((IndeterminateDrawable) circularIndeterminateAnimator.b);
                    break;
                }
                break;
            default:
                super.onAnimationEnd(animator);
                break;
        }
    }
}

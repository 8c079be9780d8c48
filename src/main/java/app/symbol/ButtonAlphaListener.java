/*
 * Mirrors an animator's "alpha" value onto one of two alpha setters of a VEditLayoutButton. Mode 1
 * drives d. Mode 0 and any other mode drive e.
 */
package app.symbol;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.torviria.widget.toolbar.VEditLayoutButton;

public final class ButtonAlphaListener implements AnimatorEventListener {

    public final int mode;
    public final VEditLayoutButton button;

    public ButtonAlphaListener(VEditLayoutButton button, int mode) {
        this.mode = mode;
        this.button = button;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.mode == 0) {
            VEditLayoutButton.e(button, -1f);
        } else if (this.mode == 1) {
            VEditLayoutButton.d(button, -1f);
        } else {
            VEditLayoutButton.e(button, 1f);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (this.mode == 0) {
            VEditLayoutButton.e(button, 1f);
        } else if (this.mode == 1) {
            VEditLayoutButton.d(button, 1f);
        } else {
            VEditLayoutButton.e(button, 0f);
        }
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (this.mode == 0) {
            // The animator must carry a float property named "alpha"; a missing one returns null
            // and the cast fails on unboxing.
            float animatedValue = (float) valueAnimator.getAnimatedValue("alpha");
            VEditLayoutButton.e(button, animatedValue);
        } else if (this.mode == 1) {
            float animatedValue = (float) valueAnimator.getAnimatedValue("alpha");
            VEditLayoutButton.d(button, animatedValue);
        } else {
            float floatValue = (float) valueAnimator.getAnimatedValue("alpha");
            VEditLayoutButton.e(button, floatValue);
        }
    }
}

/*
 * Copies each animated value into one VMoveBoolButton field chosen by mode: 0 into u0, 1 into v0,
 * any other into N0. It then calls d() when M0 is set.
 */
package ui.toggle;

import android.animation.ValueAnimator;

import com.torviria.widget.components.switches.VMoveBoolButton;

public final class ToggleValueAnimListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final VMoveBoolButton button;

    public ToggleValueAnimListener(VMoveBoolButton button, int mode) {
        this.mode = mode;
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Float values; the cast unboxes, and any other type throws
        // ClassCastException.
        float animValue = (float) animation.getAnimatedValue();
        switch (mode) {
            case 0:
                button.u0 = animValue;
                break;
            case 1:
                button.v0 = animValue;
                break;
            default:
                button.N0 = animValue;
                break;
        }
        if (button.M0) {
            button.d();
        }
    }
}

/*
 * Moves the top search layout vertically with y = offset + (1 - value) * distance. With offset
 * 100, distance 40 and value 0.5 it sits at 120, and it reaches offset at value 1.
 */
package app.search;

import android.animation.ValueAnimator;

public final class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final VSearchViewImpl controller;
    public final int offset;
    public final int distance;

    public TranslationUpdateListener(VSearchViewImpl controller, int offset, int distance) {
        this.controller = controller;
        this.offset = offset;
        this.distance = distance;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        controller.topSearchLayoutView.setY(offset + (1 - value) * distance);
    }
}

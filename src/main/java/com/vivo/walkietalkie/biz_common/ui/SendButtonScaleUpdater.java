/*
 * Scales speakingAnimView uniformly by each animated float. Only when hidden and pressed are both
 * false does it also set the view's alpha to 0.6 times that value.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.animation.ValueAnimator;

public final class SendButtonScaleUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final HelpDetailSheet sheet;
    public final boolean hidden;
    public final boolean pressed;

    public SendButtonScaleUpdater(HelpDetailSheet sheet, boolean hidden, boolean pressed) {
        this.sheet = sheet;
        this.hidden = hidden;
        this.pressed = pressed;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        HelpDetailSheet sheet = this.sheet;
        sheet.contentBinding.speakingAnimView.setScaleY(value);
        sheet.contentBinding.speakingAnimView.setScaleX(value);

        if (!hidden && !pressed) {
            // The expression reduces to 0.6 times value: at 0.9 it gives 0.6 − 0.1 × 0.6 = 0.54,
            // and at 1 it gives 0.6.
            sheet.contentBinding.speakingAnimView.setAlpha(0.6f - ((1f - value) * 0.6f));
        }
    }
}

/*
 * Applies each frame of a float ValueAnimator to views in the sheet's contentBinding, with mode
 * choosing the views and how the value is used. Modes 0, 1 and 3 scale requestingView, and mode 3
 * also scales talkTitleText. Mode 2 cross-fades speakButton and speakingAnimView, mode 4 fades
 * speakingAnimView, and any other mode scales speakLabel and speakButton.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.animation.ValueAnimator;

public final class HelpDetailAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final HelpDetailSheet sheet;

    public HelpDetailAnimationUpdater(HelpDetailSheet sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.mode) {
            case 0: {
                // The animated value is unboxed from Float, so the animator must produce floats;
                // an int animator would throw ClassCastException here.
                float value = (Float) animator.getAnimatedValue();
                HelpDetailSheet sheet = this.sheet;
                sheet.contentBinding.requestingView.setScaleY(value);
                sheet.contentBinding.requestingView.setScaleX(value);
                return;
            }
            case 1: {
                float value = (Float) animator.getAnimatedValue();
                HelpDetailSheet sheet = this.sheet;
                sheet.contentBinding.requestingView.setScaleY(value);
                sheet.contentBinding.requestingView.setScaleX(value);
                return;
            }
            case 2: {
                HelpDetailSheet sheet = this.sheet;
                float value = (Float) animator.getAnimatedValue();

                // speakButton stays at alpha 0 for the first 0.3 of the range and then lags
                // behind. At 0.5 its alpha is 0.2 while speakingAnimView's is 0.5; at 1 they are
                // 0.7 and 0.
                float alpha = Math.max(value - 0.3f, 0f);
                sheet.contentBinding.speakButton.setAlpha(alpha);
                sheet.contentBinding.speakingAnimView.setAlpha(1f - (Float) animator.getAnimatedValue());
                return;
            }
            case 3: {
                float value = (Float) animator.getAnimatedValue();
                HelpDetailSheet sheet = this.sheet;
                sheet.contentBinding.requestingView.setScaleY(value);
                sheet.contentBinding.requestingView.setScaleX(value);
                sheet.contentBinding.talkTitleText.setScaleX(value);
                sheet.contentBinding.talkTitleText.setScaleY(value);
                return;
            }
            case 4: {
                // The value goes to setAlpha unchanged, with no clamping to the 0 to 1 range.
                this.sheet.contentBinding.speakingAnimView.setAlpha((Float) animator.getAnimatedValue());
                return;
            }
            default: {
                float value = (Float) animator.getAnimatedValue();
                HelpDetailSheet sheet = this.sheet;
                sheet.contentBinding.speakLabel.setScaleY(value);
                sheet.contentBinding.speakLabel.setScaleX(value);
                sheet.contentBinding.speakButton.setScaleX(value);
                sheet.contentBinding.speakButton.setScaleY(value);
                return;
            }
        }
    }
}

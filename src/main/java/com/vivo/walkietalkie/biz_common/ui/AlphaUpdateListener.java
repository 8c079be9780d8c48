package com.vivo.walkietalkie.biz_common.ui;

import android.animation.ValueAnimator;

/**
 * Update listener that fades the primary icon, adding the secondary label when exactly one of the
 * flags is false.
 */
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HelpDetailSheet sheet;
    public final boolean isFadeIn;
    public final boolean isForRoute;

    public AlphaUpdateListener(HelpDetailSheet helpDetailSheet, boolean isFadeIn, boolean isForRoute) {
        this.sheet = helpDetailSheet;
        this.isFadeIn = isFadeIn;
        this.isForRoute = isForRoute;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        HelpDetailSheet helpDetailSheet = this.sheet;
        // When both flags are true, or both are false, the label fades with the icon; when they
        // differ, only the icon fades.
        if (isFadeIn) {
            if (isForRoute) {
                helpDetailSheet.contentBinding.speakLabel.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                helpDetailSheet.contentBinding.speakStatusText.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                // Returning early keeps the non-isFadeIn branch from applying alpha a second
                // time.
                return;
            } else {
                helpDetailSheet.contentBinding.speakLabel.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            }
        }
        if (isForRoute) {
            helpDetailSheet.contentBinding.speakLabel.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
        } else {
            helpDetailSheet.contentBinding.speakLabel.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
            helpDetailSheet.contentBinding.speakStatusText.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
        }
    }
}

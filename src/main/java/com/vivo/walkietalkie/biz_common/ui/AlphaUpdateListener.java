package com.vivo.walkietalkie.biz_common.ui;

import android.animation.ValueAnimator;

/**
 * Update listener that fades the primary icon, adding the secondary label when exactly one of the
 * flags is false.
 */
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HelpDetailSheet sheet;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public AlphaUpdateListener(HelpDetailSheet helpDetailSheet, boolean z, boolean z2) {
        this.sheet = helpDetailSheet;
        this.firstFlag = z;
        this.secondFlag = z2;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        HelpDetailSheet helpDetailSheet = this.sheet;
        boolean z = this.firstFlag;
        boolean z2 = this.secondFlag;
        // When both flags are true, or both are false, the label fades with the icon; when they
        // differ, only the icon fades.
        if (z) {
            if (z2) {
                helpDetailSheet.contentBinding.speakLabel.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                helpDetailSheet.contentBinding.speakStatusText.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                // Returning early keeps the non-first-flag branch from applying alpha a second
                // time.
                return;
            } else {
                helpDetailSheet.contentBinding.speakLabel.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            }
        }
        if (z2) {
            helpDetailSheet.contentBinding.speakLabel.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
        } else {
            helpDetailSheet.contentBinding.speakLabel.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
            helpDetailSheet.contentBinding.speakStatusText.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
        }
    }
}

/*
 * Each frame copies the animator's float value onto views of the sheet's shared contentBinding,
 * and the two final flags fix, per instance, which views follow it.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.animation.ValueAnimator;

/**
 * Update listener that fades the primary icon, adding the secondary label when both
 * flags are equal.
 */
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HelpDetailSheet sheet;
    public final boolean showing;
    public final boolean isForRoute;

    public AlphaUpdateListener(HelpDetailSheet helpDetailSheet, boolean showing, boolean isForRoute) {
        this.sheet = helpDetailSheet;
        this.showing = showing;
        this.isForRoute = isForRoute;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        HelpDetailSheet helpDetailSheet = this.sheet;
        // Trace of the four cases: showing and isForRoute both true, or both false, move the speak
        // label and the speak status text; one true and one false moves the speak label alone and
        // leaves the status text at whatever alpha it had.
        if (showing) {
            if (isForRoute) {
                // getAnimatedValue must return a Float, so this listener only works on animators
                // made with ofFloat.
                helpDetailSheet.contentBinding.speakLabel.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                helpDetailSheet.contentBinding.speakStatusText.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                // Returning early keeps the non-showing branch from applying alpha a second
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

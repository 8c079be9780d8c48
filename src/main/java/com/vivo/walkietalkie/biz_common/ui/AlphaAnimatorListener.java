/*
 * Applies an animator's current float value as alpha to a fixed group of sheet views, picked by
 * mode; HelpDialogClickListener2 attaches modes 0, 1 and 2 to the parallel animators of its reject
 * sequence. Each instance reads the sheet's shared contentBinding on every frame, so the views
 * must be bound before the animator starts.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.animation.ValueAnimator;

public final class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final HelpDetailSheet sheet;

    public AlphaAnimatorListener(HelpDetailSheet helpDetailSheet, int mode) {
        this.mode = mode;
        this.sheet = helpDetailSheet;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        HelpDetailSheet helpDetailSheet = this.sheet;
        // Mode 0 fades the speak label with the status text, 2 the talk title, and 3 the speak
        // label with the speak status text; mode 1 and every value other than 0, 2 and 3 fade the
        // same four stop and playback views.
        switch (this.mode) {
            case 0:
                // The cast needs an animator built with ValueAnimator.ofFloat; any other value
                // type throws ClassCastException here.
                helpDetailSheet.contentBinding.speakLabel.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                helpDetailSheet.contentBinding.statusText.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                break;
            case 1:
                helpDetailSheet.contentBinding.stopButton.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                helpDetailSheet.contentBinding.stopText.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                helpDetailSheet.contentBinding.muteAnimView.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                helpDetailSheet.contentBinding.realTimePlayText.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                break;
            case 2:
                helpDetailSheet.contentBinding.talkTitleText.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                break;
            case 3:
                helpDetailSheet.contentBinding.speakLabel.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                helpDetailSheet.contentBinding.speakStatusText.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                break;
            default:
                helpDetailSheet.contentBinding.stopButton.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                helpDetailSheet.contentBinding.stopText.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                helpDetailSheet.contentBinding.muteAnimView.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                helpDetailSheet.contentBinding.realTimePlayText.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                break;
        }
    }
}

/*
 * Shows the sending image on requestingView when an animation starts and runs an optional callback
 * when it ends. Both modes run the callback in the same way. Any mode other than 0 also swaps
 * speakButton's image to the sheet's dotDrawable at start.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.walkietalkie.biz_common.R;

public final class HelpDetailSendAnimListener extends AnimatorListenerAdapter {
    public final int mode;
    public final HelpDetailSheet sheet;
    public final Runnable callback;

    public HelpDetailSendAnimListener(HelpDetailSheet sheet, Runnable callback, int mode) {
        this.mode = mode;
        this.sheet = sheet;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0: {
                super.onAnimationEnd(animation);
                // A null callback is skipped. A cancelled animation still calls onAnimationEnd, so
                // the callback also runs after a cancel.
                if (callback != null) {
                    callback.run();
                }
                return;
            }
            default: {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.run();
                }
                return;
            }
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (this.mode) {
            case 0: {
                super.onAnimationStart(animation);
                HelpDetailSheet sheet = this.sheet;
                // requestingView is only made visible here; neither end branch hides it again.
                sheet.contentBinding.requestingView.setImageResource(R.drawable.sheet_detail_sending);
                sheet.contentBinding.requestingView.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                super.onAnimationStart(animation);
                HelpDetailSheet sheet = this.sheet;
                sheet.contentBinding.requestingView.setImageResource(R.drawable.sheet_detail_sending);
                sheet.contentBinding.requestingView.setVisibility(View.VISIBLE);
                sheet.contentBinding.speakButton.setImageDrawable(sheet.dotDrawable);
                return;
            }
        }
    }
}

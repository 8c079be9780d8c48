package com.vivo.walkietalkie.biz_common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.walkietalkie.biz_common.R;

/**
 * Listener with separate behaviour per mode. Modes 2 uses the one-argument callbacks; the others
 * use the isReverse overloads.
 */
public final class HelpDetailSpeechAnimListener extends AnimatorListenerAdapter {
    public final int mode;
    public final HelpDetailSheet sheet;

    public HelpDetailSpeechAnimListener(HelpDetailSheet sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            // End of the speech prompt: hide the icon, clear the text, go to state 3 and restore
            // the secondary icon alpha.
            case 2: {
                super.onAnimationEnd(animator);
                HelpDetailSheet pr = this.sheet;
                pr.contentBinding.mainIcon.setVisibility(View.GONE);
                pr.contentBinding.speechText.setText("");
                pr.updateUiState(3, false);
                pr.contentBinding.secondaryIcon.setAlpha(1f);
                return;
            }
            default: {
                super.onAnimationEnd(animator);
                return;
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 2: {
                super.onAnimationStart(animator);
                HelpDetailSheet pr = this.sheet;
                pr.contentBinding.mainIcon.setImageResource(R.drawable.detail_speech_touch);
                // Scale 0 at start so the icon can grow in from nothing.
                pr.contentBinding.mainIcon.setScaleX(0f);
                pr.contentBinding.mainIcon.setScaleY(0f);
                pr.contentBinding.mainIcon.setVisibility(View.VISIBLE);
                pr.contentBinding.speechText.setText(R.string.help_detail_speech_touch);
                pr.contentBinding.speechText.setVisibility(View.VISIBLE);
                // Unit 1 is dp: 14dp here and 18dp in mode 5.
                pr.contentBinding.speechText.setTextSize(1, 14f);
                pr.contentBinding.speechText.setTextColor(
                        pr.getResources().getColor(R.color.float_normal_bg));
                return;
            }
            default: {
                super.onAnimationStart(animator);
                return;
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        switch (this.mode) {
            case 0: {
                super.onAnimationEnd(animation, isReverse);
                // Modes 0 and 3 both hide the send button when they finish.
                this.sheet.contentBinding.sendButton.setVisibility(View.GONE);
                return;
            }
            case 3: {
                super.onAnimationEnd(animation, isReverse);
                this.sheet.contentBinding.sendButton.setVisibility(View.GONE);
                return;
            }
            case 4: {
                super.onAnimationEnd(animation, isReverse);
                // Mode 4 returns to state 0, with the flag set to true.
                this.sheet.updateUiState(0, true);
                return;
            }
            case 5: {
                super.onAnimationEnd(animation, isReverse);
                HelpDetailSheet pr = this.sheet;
                pr.contentBinding.speechText.setVisibility(View.GONE);
                pr.contentBinding.speechText.setText("");
                // The hints and bars are made invisible but their alpha goes back to 1, so they
                // can be shown again without a reset.
                pr.contentBinding.hintOne.setVisibility(View.INVISIBLE);
                pr.contentBinding.hintOne.setAlpha(1f);
                pr.contentBinding.hintTwo.setVisibility(View.INVISIBLE);
                pr.contentBinding.hintTwo.setAlpha(1f);
                pr.contentBinding.barOne.setVisibility(View.INVISIBLE);
                pr.contentBinding.barOne.setAlpha(1f);
                pr.contentBinding.barTwo.setVisibility(View.INVISIBLE);
                pr.contentBinding.barTwo.setAlpha(1f);
                return;
            }
            case 6: {
                super.onAnimationEnd(animation, isReverse);
                HelpDetailSheet pr = this.sheet;
                // Puts back unit scale after the scale animation so the views are not left
                // shrunken.
                pr.contentBinding.buttonText.setScaleY(1f);
                pr.contentBinding.buttonText.setScaleX(1f);
                pr.contentBinding.secondaryIcon.setScaleX(1f);
                pr.contentBinding.secondaryIcon.setScaleY(1f);
                return;
            }
            default: {
                super.onAnimationEnd(animation, isReverse);
                return;
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        switch (this.mode) {
            case 0: {
                super.onAnimationStart(animation, isReverse);
                HelpDetailSheet pr = this.sheet;
                pr.contentBinding.sendButton.setImageResource(R.drawable.sheet_detail_send_gray);
                // Modes 0, 1, 3 and 5 start the shown views at alpha 0 so they can fade in.
                pr.contentBinding.sendButton.setAlpha(0f);
                pr.contentBinding.sendButton.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                super.onAnimationStart(animation, isReverse);
                HelpDetailSheet pr = this.sheet;
                pr.contentBinding.hintOne.setAlpha(0f);
                pr.contentBinding.hintOne.setVisibility(View.VISIBLE);
                pr.contentBinding.hintTwo.setAlpha(0f);
                pr.contentBinding.hintTwo.setVisibility(View.VISIBLE);
                pr.contentBinding.barOne.setAlpha(0f);
                pr.contentBinding.barOne.setVisibility(View.VISIBLE);
                pr.contentBinding.barTwo.setAlpha(0f);
                pr.contentBinding.barTwo.setVisibility(View.VISIBLE);
                return;
            }
            case 3: {
                super.onAnimationStart(animation, isReverse);
                HelpDetailSheet pr = this.sheet;
                pr.contentBinding.sendButton.setImageDrawable(pr.dotDrawable);
                pr.contentBinding.sendButton.setAlpha(0f);
                pr.contentBinding.sendButton.setVisibility(View.VISIBLE);
                return;
            }
            case 5: {
                super.onAnimationStart(animation, isReverse);
                HelpDetailSheet pr = this.sheet;
                pr.contentBinding.speechText.setAlpha(0f);
                pr.contentBinding.speechText.setTextSize(1, 18f);
                pr.contentBinding.speechText.setText(
                        pr.getResources().getString(R.string.help_detail_send_start_new));
                pr.contentBinding.speechText.setTextColor(
                        pr.getResources().getColor(R.color.white));
                pr.contentBinding.speechText.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                super.onAnimationStart(animation, isReverse);
                return;
            }
        }
    }
}

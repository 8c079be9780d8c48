/*
 * Prepares and tears down views in the sheet's contentBinding around speech and send animations,
 * with mode choosing which views. Mode 2 uses the one-argument callbacks; modes 0, 1, 3, 4, 5 and
 * 6 use the two-argument ones that carry isReverse. Start callbacks mostly set a view's image or
 * text and make it visible at alpha or scale 0. End callbacks hide views, restore alpha or scale
 * to 1, or move the sheet to uiState 3 or 0.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.TypedValue;
import android.view.View;

import com.vivo.walkietalkie.biz_common.R;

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
            case 2: {
                // Mode 2 ends by hiding the touch prompt, clearing the title and returning the
                // sheet to uiState 3 with speakButton fully opaque.
                super.onAnimationEnd(animator);
                sheet.contentBinding.requestingView.setVisibility(View.GONE);
                sheet.contentBinding.talkTitleText.setText("");
                sheet.updateUiState(3, false);
                sheet.contentBinding.speakButton.setAlpha(1f);
                return;
            }
            default: {
                // The two-argument methods below call super, which reaches these one-argument
                // methods through the AnimatorListener default methods. Their default branches
                // therefore also reach the mode 2 code above, which runs only when mode is 2.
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
                sheet.contentBinding.requestingView.setImageResource(R.drawable.detail_speech_touch);
                // Scale 0 keeps the image unseen even though it is set VISIBLE, until its scale is
                // raised.
                sheet.contentBinding.requestingView.setScaleX(0f);
                sheet.contentBinding.requestingView.setScaleY(0f);
                sheet.contentBinding.requestingView.setVisibility(View.VISIBLE);
                sheet.contentBinding.talkTitleText.setText(R.string.help_detail_speech_touch);
                sheet.contentBinding.talkTitleText.setVisibility(View.VISIBLE);
                // This 14 dip size differs from the 18 dip that mode 5 sets, so whichever start
                // ran last decides the title size.
                sheet.contentBinding.talkTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                sheet.contentBinding.talkTitleText.setTextColor(
                        sheet.getResources().getColor(R.color.float_normal_bg));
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
                this.sheet.contentBinding.speakingAnimView.setVisibility(View.GONE);
                return;
            }
            // Mode 3 ends like mode 0: speakingAnimView is hidden, whichever image its start gave
            // it.
            case 3: {
                super.onAnimationEnd(animation, isReverse);
                this.sheet.contentBinding.speakingAnimView.setVisibility(View.GONE);
                return;
            }
            case 4: {
                super.onAnimationEnd(animation, isReverse);
                // Mode 4 returns the sheet to uiState 0 with true, the same call
                // HelpDetailEndAnimListener's fallback makes when the sheet is not connected.
                this.sheet.updateUiState(0, true);
                return;
            }
            case 5: {
                super.onAnimationEnd(animation, isReverse);
                // Mode 5 undoes mode 1's start. The four stop and playback controls go back to
                // INVISIBLE, which keeps their layout space unlike GONE, and their alpha returns
                // to 1.
                sheet.contentBinding.talkTitleText.setVisibility(View.GONE);
                sheet.contentBinding.talkTitleText.setText("");
                sheet.contentBinding.stopText.setVisibility(View.INVISIBLE);
                sheet.contentBinding.stopText.setAlpha(1f);
                sheet.contentBinding.realTimePlayText.setVisibility(View.INVISIBLE);
                sheet.contentBinding.realTimePlayText.setAlpha(1f);
                sheet.contentBinding.stopButton.setVisibility(View.INVISIBLE);
                sheet.contentBinding.stopButton.setAlpha(1f);
                sheet.contentBinding.muteAnimView.setVisibility(View.INVISIBLE);
                sheet.contentBinding.muteAnimView.setAlpha(1f);
                return;
            }
            case 6: {
                super.onAnimationEnd(animation, isReverse);
                // Mode 6 resets speakLabel and speakButton to scale 1; these are the same views
                // that HelpDetailAnimationUpdater's default mode scales.
                sheet.contentBinding.speakLabel.setScaleY(1f);
                sheet.contentBinding.speakLabel.setScaleX(1f);
                sheet.contentBinding.speakButton.setScaleX(1f);
                sheet.contentBinding.speakButton.setScaleY(1f);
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
                // Mode 0 shows the gray send image at alpha 0, and mode 3 below does the same with
                // the dotDrawable.
                sheet.contentBinding.speakingAnimView.setImageResource(R.drawable.sheet_detail_send_gray);
                sheet.contentBinding.speakingAnimView.setAlpha(0f);
                sheet.contentBinding.speakingAnimView.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                super.onAnimationStart(animation, isReverse);
                // Each control gets alpha 0 before it is made VISIBLE, so it does not appear at
                // full opacity before the first frame.
                sheet.contentBinding.stopText.setAlpha(0f);
                sheet.contentBinding.stopText.setVisibility(View.VISIBLE);
                sheet.contentBinding.realTimePlayText.setAlpha(0f);
                sheet.contentBinding.realTimePlayText.setVisibility(View.VISIBLE);
                sheet.contentBinding.stopButton.setAlpha(0f);
                sheet.contentBinding.stopButton.setVisibility(View.VISIBLE);
                sheet.contentBinding.muteAnimView.setAlpha(0f);
                sheet.contentBinding.muteAnimView.setVisibility(View.VISIBLE);
                return;
            }
            case 3: {
                super.onAnimationStart(animation, isReverse);
                sheet.contentBinding.speakingAnimView.setImageDrawable(sheet.dotDrawable);
                sheet.contentBinding.speakingAnimView.setAlpha(0f);
                sheet.contentBinding.speakingAnimView.setVisibility(View.VISIBLE);
                return;
            }
            case 5: {
                super.onAnimationStart(animation, isReverse);
                // talkTitleText is made visible last, after its alpha, size, text and white colour
                // are set, and it starts at alpha 0.
                sheet.contentBinding.talkTitleText.setAlpha(0f);
                sheet.contentBinding.talkTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                sheet.contentBinding.talkTitleText.setText(
                        sheet.getResources().getString(R.string.help_detail_send_start_new));
                sheet.contentBinding.talkTitleText.setTextColor(
                        sheet.getResources().getColor(R.color.white));
                sheet.contentBinding.talkTitleText.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                super.onAnimationStart(animation, isReverse);
                return;
            }
        }
    }
}

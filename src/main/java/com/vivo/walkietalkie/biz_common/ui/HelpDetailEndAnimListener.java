package com.vivo.walkietalkie.biz_common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.data.ConnectStatus;

/**
 * End/start listener whose behaviour depends on showing and hiding; in mode 0 these select one of
 * four transitions.
 */
public final class HelpDetailEndAnimListener extends AnimatorListenerAdapter {
    public final int mode;
    public final HelpDetailSheet sheet;
    public final boolean showing;
    public final boolean hiding;

    public HelpDetailEndAnimListener(HelpDetailSheet sheet, boolean showing, boolean hiding, int mode) {
        this.mode = mode;
        this.sheet = sheet;
        this.showing = showing;
        this.hiding = hiding;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0: {
                super.onAnimationEnd(animator);
                HelpDetailSheet pr = this.sheet;
                boolean showing = this.showing;
                boolean hiding = this.hiding;
                if (showing) {
                    if (hiding) {
                        // Showing and hiding together only move 0 to 1; in any other uiState
                        // nothing happens.
                        if (pr.uiState == 0) {
                            pr.updateUiState(1, false);
                            pr.contentBinding.requestingView.setVisibility(View.GONE);
                            break;
                        }
                    } else {
                        // Showing without hiding: the button becomes a black Cancel and the
                        // countdown restarts before the fade-in.
                        pr.contentBinding.speakStatusText.setAlpha(0f);
                        pr.contentBinding.speakLabel.setTextColor(
                                pr.getResources().getColor(R.color.black));
                        pr.contentBinding.speakLabel.setText(R.string.cancel);
                        if (pr.connectTimer != null) {
                            Long timeout = pr.bluetoothSdk.getTimestamp(pr.getLabel());
                            // A null or non-positive label timeout falls back to the default
                            // timeout.
                            if (timeout == null || timeout <= 0L) {
                                timeout = pr.bluetoothSdk.getDuration();
                            }
                            ((HelpDetailCountdownListener) pr.connectTimer).updateCountdown(timeout);
                        }
                        pr.createFadeAnimator(true, true).start();
                        break;
                    }
                } else if (hiding) {
                    // Hiding alone only moves 1 back to 0.
                    if (pr.uiState == 1) {
                        pr.updateUiState(0, false);
                        pr.contentBinding.requestingView.setVisibility(View.GONE);
                        break;
                    }
                } else {
                    // Neither flag: the hint is cleared and the white start label comes back
                    // before the fade.
                    pr.contentBinding.speakStatusText.setAlpha(0f);
                    pr.contentBinding.speakStatusText.setVisibility(View.GONE);
                    pr.contentBinding.speakStatusText.setText(null);
                    pr.contentBinding.speakLabel.setText(R.string.help_detail_send_start_new);
                    pr.contentBinding.speakLabel.setTextColor(
                            pr.getResources().getColor(R.color.white));
                    pr.createFadeAnimator(false, true).start();
                }
                break;
            }
            default: {
                super.onAnimationEnd(animator);
                HelpDetailSheet pr = this.sheet;
                // Other modes: the send button is always hidden first, then the next state is
                // worked out from connectStatus.
                pr.contentBinding.speakingAnimView.setVisibility(View.GONE);

                boolean handled = false;
                ConnectStatus status = pr.connectStatus;
                boolean connected = false;
                if (status != null) {
                    connected = (status.getConnectStatus() == 2);
                    if (showing) {
                        if (hiding) {
                            // Codes 103 (speech mode and connected) and 104 (connected) lead to
                            // states 4 and 5 and skip the fallback below.
                            if (pr.speechMode && connected && status.getIntercomStatus() == 103) {
                                pr.updateUiState(4, false);
                                handled = true;
                            }
                        } else if (connected && status.getIntercomStatus() == 104) {
                            pr.updateUiState(5, false);
                            handled = true;
                        }
                    }
                }

                // While transitioning, the fallback is skipped so that it does not override a
                // state change already running.
                if (!handled && !(pr.speechAnimatorSet != null && pr.speechAnimatorSet.isRunning())) {
                    pr.contentBinding.speakingAnimView.setAlpha(1f);
                    if (connected) {
                        // Connected means state 2; it resets the detail status and goes to 3.
                        // Otherwise, and also when status is null, it goes to 0.
                        HelpDetailSheet.resetDetailStatus(pr);
                        pr.updateUiState(3, false);
                    } else {
                        pr.updateUiState(0, true);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 1: {
                super.onAnimationStart(animator);
                HelpDetailSheet pr = this.sheet;
                boolean showing = this.showing;
                boolean hiding = this.hiding;
                if (showing) {
                    // Only mode 1 prepares the send button at start; the blue or yellow image
                    // depends on hiding.
                    pr.contentBinding.speakingAnimView.setImageResource(hiding
                            ? R.drawable.sheet_detail_send_blue
                            : R.drawable.sheet_detail_send_yellow);
                    // Starts at 0.9 when showing, at full scale otherwise, with alpha 1 or 0.6
                    // chosen by hiding.
                    pr.contentBinding.speakingAnimView.setScaleX(0.9f);
                    pr.contentBinding.speakingAnimView.setScaleY(0.9f);
                    pr.contentBinding.speakingAnimView.setVisibility(View.VISIBLE);
                } else {
                    pr.contentBinding.speakingAnimView.setImageResource(hiding
                            ? R.drawable.sheet_detail_send_blue
                            : R.drawable.sheet_detail_send_yellow2);
                    pr.contentBinding.speakingAnimView.setScaleX(1.0f);
                    pr.contentBinding.speakingAnimView.setScaleY(1.0f);
                    if (hiding) {
                        pr.contentBinding.speakingAnimView.setAlpha(1f);
                    } else {
                        pr.contentBinding.speakingAnimView.setAlpha(0.6f);
                    }
                    pr.contentBinding.speakingAnimView.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                super.onAnimationStart(animator);
                return;
            }
        }
    }
}

/*
 * Finishes the sheet's send-button transitions when an animation ends, and in mode 1 also prepares
 * them when it starts, reading the showing and isForRoute values fixed at construction. On end in
 * mode 0 it moves the sheet between uiState values through updateUiState, resets labels and
 * alphas, restarts the countdown and starts a fade from createFadeAnimator. In any other mode the
 * end handler picks the next uiState from sheet.connectStatus, and the fallback runs only when
 * speechAnimatorSet is not running.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.data.ConnectStatus;

/**
 * End/start listener whose behaviour depends on showing and isForRoute; in mode 0 these select one of
 * four transitions.
 */
public final class HelpDetailEndAnimListener extends AnimatorListenerAdapter {
    public final int mode;
    public final HelpDetailSheet sheet;
    /**
     * Both flags are final, so a given listener instance always follows the same branch.
     */
    public final boolean showing;
    public final boolean isForRoute;

    public HelpDetailEndAnimListener(HelpDetailSheet sheet, boolean showing, boolean isForRoute, int mode) {
        this.mode = mode;
        this.sheet = sheet;
        this.showing = showing;
        this.isForRoute = isForRoute;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0: {
                super.onAnimationEnd(animator);
                boolean showing = this.showing;
                boolean isForRoute = this.isForRoute;
                if (showing) {
                    if (isForRoute) {
                        // Showing for a route only moves 0 to 1; in any other uiState
                        // nothing happens.
                        if (sheet.uiState == 0) {
                            sheet.updateUiState(1, false);
                            sheet.contentBinding.requestingView.setVisibility(View.GONE);
                            break;
                        }
                    } else {
                        // Showing not for a route: the button becomes a black Cancel and the
                        // countdown restarts before the fade-in.
                        sheet.contentBinding.speakStatusText.setAlpha(0f);
                        sheet.contentBinding.speakLabel.setTextColor(
                                sheet.getResources().getColor(R.color.black));
                        sheet.contentBinding.speakLabel.setText(R.string.cancel);
                        if (sheet.connectTimer != null) {
                            // The timeout is the SDK's timestamp for the sheet's label. A null, 0
                            // or negative value falls back to getDuration; for example, a stored
                            // -1 uses the duration.
                            Long timeout = sheet.bluetoothSdk.getTimestamp(sheet.getLabel());
                            if (timeout == null || timeout <= 0L) {
                                timeout = sheet.bluetoothSdk.getDuration();
                            }
                            ((HelpDetailCountdownListener) sheet.connectTimer).updateCountdown(timeout);
                        }
                        // The fade starts only after the label and colour changes above, so it
                        // animates the new Cancel text. The hiding branch passes false as the
                        // first argument instead.
                        sheet.createFadeAnimator(true, true).start();
                        break;
                    }
                } else if (isForRoute) {
                    // A route without showing only moves 1 back to 0.
                    if (sheet.uiState == 1) {
                        sheet.updateUiState(0, false);
                        sheet.contentBinding.requestingView.setVisibility(View.GONE);
                        break;
                    }
                } else {
                    // Hiding without a route clears speakStatusText and restores the white start
                    // label, undoing the Cancel set up by the showing branch.
                    sheet.contentBinding.speakStatusText.setAlpha(0f);
                    sheet.contentBinding.speakStatusText.setVisibility(View.GONE);
                    sheet.contentBinding.speakStatusText.setText(null);
                    sheet.contentBinding.speakLabel.setText(R.string.help_detail_send_start_new);
                    sheet.contentBinding.speakLabel.setTextColor(
                            sheet.getResources().getColor(R.color.white));
                    sheet.createFadeAnimator(false, true).start();
                }
                break;
            }
            default: {
                super.onAnimationEnd(animator);
                // speakingAnimView is hidden first in every case, before any state is chosen.
                sheet.contentBinding.speakingAnimView.setVisibility(View.GONE);

                boolean handled = false;
                ConnectStatus status = sheet.connectStatus;
                // connected stays false when connectStatus is null. The only possible outcome is
                // then uiState 0, and only when speechAnimatorSet is not running.
                boolean connected = false;
                if (status != null) {
                    connected = (status.getConnectStatus() == 2);
                    if (showing) {
                        if (isForRoute) {
                            // A route goes to state 4 only in speechMode with connect status 2 and
                            // intercom status 103. A non-route goes to 5 only with connect status
                            // 2 and intercom status 104. Hiding never takes either path.
                            if (sheet.speechMode && connected && status.getIntercomStatus() == 103) {
                                sheet.updateUiState(4, false);
                                handled = true;
                            }
                        } else if (connected && status.getIntercomStatus() == 104) {
                            sheet.updateUiState(5, false);
                            handled = true;
                        }
                    }
                }

                // A running speechAnimatorSet suppresses this fallback. Otherwise alpha is
                // restored to 1, and the sheet goes to state 3 after resetDetailStatus when
                // connected, or to state 0 with true when not.
                if (!handled && !(sheet.speechAnimatorSet != null && sheet.speechAnimatorSet.isRunning())) {
                    sheet.contentBinding.speakingAnimView.setAlpha(1f);
                    if (connected) {
                        HelpDetailSheet.resetDetailStatus(sheet);
                        sheet.updateUiState(3, false);
                    } else {
                        sheet.updateUiState(0, true);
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
                boolean showing = this.showing;
                boolean isForRoute = this.isForRoute;
                if (showing) {
                    // Only mode 1 prepares the send button at start; the blue or yellow image
                    // depends on isForRoute.
                    sheet.contentBinding.speakingAnimView.setImageResource(isForRoute
                            ? R.drawable.sheet_detail_send_blue
                            : R.drawable.sheet_detail_send_yellow);
                    // Starts at 0.9 when showing, at full scale otherwise, with alpha 1 or 0.6
                    // chosen by isForRoute.
                    sheet.contentBinding.speakingAnimView.setScaleX(0.9f);
                    sheet.contentBinding.speakingAnimView.setScaleY(0.9f);
                    sheet.contentBinding.speakingAnimView.setVisibility(View.VISIBLE);
                } else {
                    // Hiding uses sheet_detail_send_yellow2 instead of the yellow image used when
                    // showing; the route image is blue in both cases.
                    sheet.contentBinding.speakingAnimView.setImageResource(isForRoute
                            ? R.drawable.sheet_detail_send_blue
                            : R.drawable.sheet_detail_send_yellow2);
                    sheet.contentBinding.speakingAnimView.setScaleX(1.0f);
                    sheet.contentBinding.speakingAnimView.setScaleY(1.0f);
                    if (isForRoute) {
                        sheet.contentBinding.speakingAnimView.setAlpha(1f);
                    } else {
                        sheet.contentBinding.speakingAnimView.setAlpha(0.6f);
                    }
                    sheet.contentBinding.speakingAnimView.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Modes other than 1 do nothing at start.
            default: {
                super.onAnimationStart(animator);
                return;
            }
        }
    }
}

/*
 * Runs two paired alpha cross-fades for a toolbar, timed and listened to from an AnimConfig. The
 * show pair runs fadeIn 0→1 and fadeOut 1→0. The hide pair runs reverseFadeOut 1→0 and
 * reverseFadeIn 0→1. Each start method creates its pair on first use and reapplies timing and
 * listeners. Before starting, it takes over the current alpha of the opposite pair and cancels it,
 * so an interrupted transition reverses from where it stopped instead of jumping.
 */
package app.symbol;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

public final class ToolbarAnimatorHolder {

    public ValueAnimator fadeOutAnimator;
    public ValueAnimator fadeInAnimator;
    public ValueAnimator reverseFadeOutAnimator;
    public ValueAnimator reverseFadeInAnimator;

    public final AnimConfig config;

    public ToolbarAnimatorHolder(AnimConfig config) {
        this.config = config;
    }

    /**
     * Removing before adding keeps a single registration per listener however often a transition
     * restarts. A null animator or listener is skipped.
     */
    public static void attachListeners(ValueAnimator animator, AnimatorEventListener listener) {
        if (animator == null || listener == null) {
            return;
        }
        animator.removeListener(listener);
        animator.removeUpdateListener(listener);
        animator.removePauseListener(listener);
        animator.addListener(listener);
        animator.addUpdateListener(listener);
        animator.addPauseListener(listener);
    }

    /**
     * needShowDelay adds config.fadeInStartDelay to the fade-in only. needAnim false sets both
     * durations to 0, so the values go straight to their ends.
     */
    public final void startShowAnimation(boolean needShowDelay, boolean fadeOut, boolean needAnim) {
        ValueAnimator valueAnimator = this.fadeInAnimator;
        AnimConfig config = this.config;
        // Only fadeInAnimator is checked, so both show animators are created together. Their
        // interpolators are set only here; later changes to config interpolators do not reach
        // them.
        if (valueAnimator == null) {
            this.fadeInAnimator = new ValueAnimator();
            this.fadeInAnimator.setInterpolator(config.fadeInInterpolator);
            this.fadeOutAnimator = new ValueAnimator();
            this.fadeOutAnimator.setInterpolator(config.fadeOutInterpolator);
        }
        long fadeInStartDelay = 0;
        if (needShowDelay) {
            fadeInStartDelay = config.fadeInStartDelay;
        }
        this.fadeInAnimator.setStartDelay(fadeInStartDelay);
        this.fadeInAnimator.setDuration(needAnim ? config.fadeInDuration : 0);
        attachListeners(this.fadeInAnimator, config.fadeInListener);
        this.fadeOutAnimator.setStartDelay(0L);
        this.fadeOutAnimator.setDuration(needAnim ? config.fadeOutDuration : 0);
        attachListeners(this.fadeOutAnimator, config.fadeOutListener);
        float fadeIn = 0.0f;
        // If a hide is still running, fade-in continues from its alpha. For example,
        // reverseFadeOut at 0.4 makes fade-in run 0.4→1 instead of 0→1.
        if (this.reverseFadeOutAnimator != null && this.reverseFadeOutAnimator.isRunning()) {
            fadeIn = (Float) this.reverseFadeOutAnimator.getAnimatedValue("alpha");
            this.reverseFadeOutAnimator.cancel();
        }
        this.fadeInAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", fadeIn, 1f));
        this.fadeInAnimator.start();
        float fadeOut2 = 1f;
        // Likewise, fade-out continues from a running reverse fade-in, e.g. from 0.6 down to 0.
        if (this.reverseFadeInAnimator != null && this.reverseFadeInAnimator.isRunning()) {
            fadeOut2 = (Float) this.reverseFadeInAnimator.getAnimatedValue("alpha");
            this.reverseFadeInAnimator.cancel();
        }
        this.fadeOutAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", fadeOut2, 0f));
        this.fadeOutAnimator.start();
    }

    public final void startHideAnimation() {
        // The hide pair has no delay or no-animation switch: durations and reverseFadeInStartDelay
        // always come from config.
        ValueAnimator valueAnimator = this.reverseFadeInAnimator;
        AnimConfig config = this.config;
        if (valueAnimator == null) {
            this.reverseFadeOutAnimator = new ValueAnimator();
            this.reverseFadeOutAnimator.setInterpolator(config.reverseFadeOutInterpolator);
            this.reverseFadeInAnimator = new ValueAnimator();
            this.reverseFadeInAnimator.setInterpolator(config.reverseFadeInInterpolator);
        }
        this.reverseFadeOutAnimator.setStartDelay(0L);
        this.reverseFadeOutAnimator.setDuration(config.reverseFadeOutDuration);
        attachListeners(this.reverseFadeOutAnimator, config.reverseFadeOutListener);
        this.reverseFadeInAnimator.setStartDelay(config.reverseFadeInStartDelay);
        this.reverseFadeInAnimator.setDuration(config.reverseFadeInDuration);
        attachListeners(this.reverseFadeInAnimator, config.reverseFadeInListener);
        float fadeOutStart = 1f;
        // Mirror of the show path. For example, a fade-in caught at 0.7 makes reverseFadeOut run
        // 0.7→0.
        if (this.fadeInAnimator != null && this.fadeInAnimator.isRunning()) {
            fadeOutStart = (Float) this.fadeInAnimator.getAnimatedValue("alpha");
            this.fadeInAnimator.cancel();
        }
        this.reverseFadeOutAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", fadeOutStart, 0f));
        this.reverseFadeOutAnimator.start();
        float fadeInStart = 0.0f;
        if (this.fadeOutAnimator != null && this.fadeOutAnimator.isRunning()) {
            fadeInStart = (Float) this.fadeOutAnimator.getAnimatedValue("alpha");
            this.fadeOutAnimator.cancel();
        }
        this.reverseFadeInAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", fadeInStart, 1f));
        this.reverseFadeInAnimator.start();
    }
}

/*
 * Plain settings holder that ToolbarAnimatorHolder reads each time it starts its four alpha
 * animators: interpolators, start delays, durations and listeners.
 */
package app.symbol;

import android.view.animation.Interpolator;

public final class AnimConfig {

    public Interpolator fadeInInterpolator;
    public Interpolator fadeOutInterpolator;
    public Interpolator reverseFadeInInterpolator;
    public Interpolator reverseFadeOutInterpolator;

    /**
     * Times are in milliseconds. fadeInStartDelay applies only when a show asks for a delay.
     * reverseFadeInStartDelay applies on every hide.
     */
    public long fadeInStartDelay = 100;
    public long fadeInDuration = 150;
    public long fadeOutDuration = 150;
    public long reverseFadeInStartDelay = 100;
    public long reverseFadeOutDuration = 150;
    public long reverseFadeInDuration = 150;

    public AnimatorEventListener fadeInListener;
    public AnimatorEventListener fadeOutListener;
    public AnimatorEventListener reverseFadeOutListener;
    public AnimatorEventListener reverseFadeInListener;
}

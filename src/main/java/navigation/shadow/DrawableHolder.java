/*
 * Holds drawables in one of three forms, chosen by constructor: start and end drawables with one
 * Lottie animation, a pair of start and end fallback drawables, or two Lottie animations. Every
 * field a constructor does not take is set to null, so a field outside the chosen form is always
 * null.
 */
package navigation.shadow;

import com.airbnb.lottie.LottieDrawable;

import android.graphics.drawable.Drawable;


public final class DrawableHolder {

    public final Drawable startDrawable;

    public final Drawable endDrawable;

    public final LottieDrawable primaryAnimation;

    public final LottieDrawable secondaryAnimation;

    public final Drawable startFallbackDrawable;

    public final Drawable endFallbackDrawable;

    public DrawableHolder(
            Drawable startDrawable,
            Drawable endDrawable,
            LottieDrawable primaryAnimation) {
        this.startDrawable = startDrawable;
        this.endDrawable = endDrawable;
        this.primaryAnimation = primaryAnimation;

        secondaryAnimation = null;
        endFallbackDrawable = null;
        startFallbackDrawable = null;
    }

    public DrawableHolder(
            Drawable startFallbackDrawable,
            Drawable endFallbackDrawable) {
        this.endFallbackDrawable = endFallbackDrawable;
        this.startFallbackDrawable = startFallbackDrawable;

        primaryAnimation = null;
        startDrawable = null;
        endDrawable = null;
        secondaryAnimation = null;
    }

    /**
     * In this form both plain drawables and both fallback drawables stay null.
     */
    public DrawableHolder(
            LottieDrawable primaryAnimationDrawable,
            LottieDrawable secondaryAnimationDrawable) {
        primaryAnimation = primaryAnimationDrawable;
        startDrawable = null;
        endDrawable = null;
        secondaryAnimation = secondaryAnimationDrawable;

        startFallbackDrawable = null;
        endFallbackDrawable = null;
    }

}

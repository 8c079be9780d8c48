package navigation.shadow;

import android.graphics.drawable.Drawable;

import com.airbnb.lottie.w_2;

/**
 * Holds one of three mutually exclusive sets: two drawables with an animation, two fallback
 * drawables, or two animations. Unused fields are null.
 */
public final class DrawableHolder {

    public final Drawable startDrawable;

    public final Drawable endDrawable;

    public final w_2 primaryAnimation;

    public final w_2 secondaryAnimation;

    public final Drawable startFallbackDrawable;

    public final Drawable endFallbackDrawable;

    public DrawableHolder(
            Drawable startDrawable,
            Drawable endDrawable,
            w_2 primaryAnimation) {
        this.startDrawable = startDrawable;
        this.endDrawable = endDrawable;
        this.primaryAnimation = primaryAnimation;

        secondaryAnimation = null;
        endFallbackDrawable = null;
        startFallbackDrawable = null;
    }

    /**
     * Fallback-only form. Both animations and the primary drawables stay null.
     */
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

    public DrawableHolder(
            w_2 primaryAnimationDrawable,
            w_2 secondaryAnimationDrawable) {
        primaryAnimation = primaryAnimationDrawable;
        startDrawable = null;
        endDrawable = null;
        secondaryAnimation = secondaryAnimationDrawable;

        startFallbackDrawable = null;
        endFallbackDrawable = null;
    }

}

package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The library's progress bar: a framework {@link ProgressBar} whose indeterminate animation is
 * (re)started by {@link #restartAnimation()} and {@link #openRepeat()} and settled by
 * {@link #clearStopRequest()}.
 * {@code com.vivo.common.widget.components.progress.VProgressBar} extends it for old layouts.
 */
public class VProgressBar extends ProgressBar {

    /** The animated drawable being run, if any. */
    public Drawable loadingDrawable;
    /** Set while the animation is asked to stop. */
    public boolean stopRequested;
    public boolean animationStarted;
    public final Context context;
    public final Context styleContext;
    /** The tint colour of the indeterminate drawable. */
    public int indeterminateTint;

    public VProgressBar(Context context) {
        this(context, null);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        // With no style attribute given, the framework's default progress bar style is used.
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        styleContext = context;
        // The default tint, an opaque ARGB colour.
        indeterminateTint = 0xFF456FFF;
    }

    /** The indeterminate drawable of the new style, or null to keep the current one. */
    public Drawable getNewIndeterminateDrawable() {
        return null;
    }

    /** Restarts the indeterminate animation from its beginning. */
    public void restartAnimation() {
        stopRequested = false;
        // A determinate bar stores null and runs no animation.
        Drawable d = isIndeterminate() ? getIndeterminateDrawable() : null;
        loadingDrawable = d;
        // Stopped first so that an animation already running begins again from its start.
        if (d instanceof Animatable) {
            ((Animatable) d).stop();
            ((Animatable) d).start();
        }
        invalidate();
    }

    /** Clears the stop request once the animation has stopped. */
    public void clearStopRequest() {
        stopRequested = false;
        // The started flag is reset as well, so the next open starts afresh.
        animationStarted = false;
    }

    /** Starts the repeating animation. */
    public void openRepeat() {
        restartAnimation();
    }

    /** Whether the bar follows the system theme colour. */
    public boolean followSystemColor;
    /** The progress, secondary-progress (-1 none) and track colours {@link #applyColors()} applies. */
    public int progressColor;
    public int secondaryProgressColor;
    public int trackColor;

    /** Re-applies the colours after the follow-system-colour flag changed. */
    public void refreshColors() {
        applyColors();
    }

    /** Tints the progress, secondary progress and track with their colours. */
    public void applyColors() {
        setProgressTintList(android.content.res.ColorStateList.valueOf(progressColor));
        // -1 means "none". The int -1 is also opaque white (0xFFFFFFFF), so white cannot be given
        // as the secondary colour.
        if (secondaryProgressColor != -1) {
            setSecondaryProgressTintList(android.content.res.ColorStateList.valueOf(secondaryProgressColor));
        }
        setProgressBackgroundTintList(android.content.res.ColorStateList.valueOf(trackColor));
        invalidate();
    }
}

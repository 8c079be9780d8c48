package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The library's progress bar: a framework {@link ProgressBar} whose indeterminate animation is
 * (re)started by {@link #i()} and {@link #o()} and settled by {@link #n()}.
 * {@code com.vivo.common.widget.components.progress.VProgressBar} extends it for old layouts.
 */
public class VProgressBar extends ProgressBar {

    /** The animated drawable being run, if any. */
    public Drawable p;
    /** Set while the animation is asked to stop. */
    public boolean U;
    public boolean V;
    public final Context r;
    public final Context s;
    /** The tint colour of the indeterminate drawable. */
    public int A;

    public VProgressBar(Context context) {
        this(context, null);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        r = context;
        s = context;
        // The default tint is the same blue as the switch's "on" colour, 0xFF456FFF.
        A = 0xFF456FFF;
    }

    /** The indeterminate drawable of the new style, or null to keep the current one. */
    public Drawable getNewIndeterminateDrawable() {
        return null;
    }

    /** Restarts the indeterminate animation from its beginning. */
    public void i() {
        U = false;
        // Outside indeterminate mode p is cleared to null, so no drawable is treated as running.
        Drawable d = isIndeterminate() ? getIndeterminateDrawable() : null;
        p = d;
        if (d instanceof Animatable) {
            ((Animatable) d).stop();
            ((Animatable) d).start();
        }
        invalidate();
    }

    /** Clears the stop request once the animation has stopped. */
    public void n() {
        // Clears both flags, including U, which i() also clears.
        U = false;
        V = false;
    }

    /** Starts the repeating animation. */
    public void o() {
        // This runs the same restart as i().
        i();
    }

    /** Whether the bar follows the system theme colour. */
    public boolean t;
    /** The progress, secondary-progress (-1 none) and track colours {@link #r()} applies. */
    public int G;
    public int H;
    public int I;

    /** Re-applies the colours after the follow-system-colour flag changed. */
    public void p() {
        r();
    }

    /** Tints the progress, secondary progress and track with G, H and I. */
    public void r() {
        setProgressTintList(android.content.res.ColorStateList.valueOf(G));
        // -1 is also the int value of opaque white (0xFFFFFFFF), so that colour can't be given as
        // H; it keeps the current secondary tint instead.
        if (H != -1) {
            setSecondaryProgressTintList(android.content.res.ColorStateList.valueOf(H));
        }
        setProgressBackgroundTintList(android.content.res.ColorStateList.valueOf(I));
        invalidate();
    }
}

package com.torviria.core.utils;

import android.content.res.ColorStateList;

/** A round-rectangle stroke whose colour is set through {@link #color} ({@link StrokedRoundRectDrawable}). */
public class TintedDrawable extends StrokedRoundRectDrawable {

    /**
     * The constructor doesn't set this, so it stays null until a caller assigns it before
     * applyTint.
     */
    public ColorStateList color;

    public TintedDrawable(int fillColor, float radius, int strokeColor, int strokeWidth) {
        super(fillColor, radius, strokeColor, strokeWidth);
    }

    /** Applies {@link #color} to the stroke. */
    public void applyTint() {
        g = color;
        a();
    }
}

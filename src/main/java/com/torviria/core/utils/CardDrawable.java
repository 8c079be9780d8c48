package com.torviria.core.utils;

import android.content.res.ColorStateList;

/** The round-rectangle background of cards ({@link StrokedRoundRectDrawable} with a stroke set by fields). */
public class CardDrawable extends StrokedRoundRectDrawable {

    public ColorStateList strokeColor;
    public int strokeWidth;

    public CardDrawable(int solidColor, float radius, int strokeColor, int strokeWidth) {
        super(solidColor, radius, strokeColor, strokeWidth);
        // Kept as fields so updateStroke can apply them again after callers change strokeColor or
        // strokeWidth.
        this.strokeColor = ColorStateList.valueOf(strokeColor);
        this.strokeWidth = strokeWidth;
    }

    public void setCornerRadius(int radius) {
        e(radius);
    }

    public void setSolidColor(int color) {
        b(color);
    }

    /** Applies {@link #strokeColor} and {@link #strokeWidth}. */
    public void updateStroke() {
        // Both public fields are copied before the final call, so set them before calling
        // updateStroke.
        g = strokeColor;
        m = strokeWidth;
        a();
    }
}

/*
 * A round-rect drawable of the parent type whose width and height fields, when positive, become
 * its intrinsic size.
 */
package com.torviria.core.utils;

/** The round background of floating buttons ({@link StrokedRoundRectDrawable} with a fixed size). */
public class CornerDrawable extends StrokedRoundRectDrawable {

    public int width;
    public int height;

    public CornerDrawable(int fillColor, float radius, int strokeColor, int strokeWidth) {
        super(fillColor, radius, strokeColor, strokeWidth);
    }

    public void setCornerRadius(float radius) {
        e(radius);
    }

    public void setFillColor(int color) {
        b(color);
    }

    @Override
    public int getIntrinsicWidth() {
        // A field of 0 or less reports -1, which is Drawable's value for no intrinsic size, so the
        // drawable takes its bounds from the layout.
        return width > 0 ? width : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return height > 0 ? height : -1;
    }
}

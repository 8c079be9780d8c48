/*
 * A popup background whose corner radius can change later.
 */
package com.torviria.core.utils;

/** The round-rectangle background of popups ({@link StrokedRoundRectDrawable}). */
public class PopupBackground extends StrokedRoundRectDrawable {

    public PopupBackground(int fillColor, float radius, int strokeColor, int strokeWidth) {
        super(fillColor, radius, strokeColor, strokeWidth);
    }

    /**
     * e stores the radius and invalidates; draw still clamps it to half the shorter side.
     */
    public void setRadius(int radius) {
        e(radius);
    }
}

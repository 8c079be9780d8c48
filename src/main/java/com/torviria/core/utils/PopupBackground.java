package com.torviria.core.utils;

/** The round-rectangle background of popups ({@link n_2}). */
public class PopupBackground extends n_2 {

    public PopupBackground(int fillColor, float radius, int strokeColor, int strokeWidth) {
        super(fillColor, radius, strokeColor, strokeWidth);
    }

    /**
     * The radius is an int here, while the constructor takes a float.
     */
    public void setRadius(int radius) {
        e(radius);
    }
}

/*
 * Both methods forward to VectorPathColors.apply with the same arguments, so vector and
 * animated-vector drawables take one path.
 */
package com.torviria.core.utils;

import android.graphics.drawable.Drawable;

import java.util.Map;

/** Colours named paths of vector and animated-vector drawables. */
public final class SvgTintUtils {

    private SvgTintUtils() {
    }

    public static void tintVector(Drawable drawable, Map<String, Integer> colors, int flags) {
        VectorPathColors.apply(drawable, colors, flags);
    }

    public static void tintAnimatedVector(Drawable drawable, Map<String, Integer> colors, int flags) {
        VectorPathColors.apply(drawable, colors, flags);
    }
}

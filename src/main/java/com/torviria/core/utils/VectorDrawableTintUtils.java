/*
 * Passes named-path colours and flags to VectorPathColors.apply; the vector and animated-vector
 * entry points do the same thing.
 */
package com.torviria.core.utils;

import android.graphics.drawable.Drawable;

import java.util.Map;

/** Colours named paths of vector and animated-vector drawables. */
public final class VectorDrawableTintUtils {

    private VectorDrawableTintUtils() {
    }

    public static void tintVectorDrawable(Drawable drawable, Map<String, Integer> colors, int flags) {
        VectorPathColors.apply(drawable, colors, flags);
    }

    public static void tintAnimatedVectorDrawable(Drawable drawable, Map<String, Integer> colors, int flags) {
        VectorPathColors.apply(drawable, colors, flags);
    }
}

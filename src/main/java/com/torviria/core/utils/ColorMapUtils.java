package com.torviria.core.utils;

import android.graphics.drawable.Drawable;

import java.util.Map;

/** Colours named paths of a vector drawable. */
public final class ColorMapUtils {

    private ColorMapUtils() {
    }

    public static void setPathColors(Drawable drawable, Map<String, Integer> colors, int flags) {
        // Same as DrawableColorUtils.applyColorMap; both delegate to VectorPathColors.apply.
        VectorPathColors.apply(drawable, colors, flags);
    }
}

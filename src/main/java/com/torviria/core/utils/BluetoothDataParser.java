package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

/**
 * Blur and corners of sheets and dialog frames (the helper keeps the name the code gives it).
 * Without platform blur the frames keep their plain backgrounds; corners clip the view.
 */
public final class BluetoothDataParser {

    public static boolean viewBlurEnabled = false;

    private BluetoothDataParser() {
    }

    public static boolean isGlobalBlurEnabled(Context context) {
        return BlurUtils.isGlobalBlurEnabled(context);
    }

    /** Applies the frame's blur; false when the platform can't blur (the frame stays opaque). */
    public static boolean applyBlur(View view, int type, Object params, boolean blurWindow, boolean enabled, boolean dark,
                                    boolean custom, int a, int b, int c, Object insetsListener) {
        // prepareBlur runs before enabled is checked, so it is called even when enabled is false.
        // A true result needs both.
        return BlurUtils.prepareBlur(view, type, b) && enabled;
    }

    public static void clearMaterial(View view) {
        BlurUtils.clearBlur(view);
    }

    public static void setCornerRadius(View view, float radius) {
        // Zero or a negative radius turns outline clipping off, and a null view is tolerated on
        // this path.
        if (radius <= 0) {
            if (view != null) view.setClipToOutline(false);
        } else {
            RoundRects.clipRound(view, radius);
        }
    }

    /** Rounds the top corners (the bottom ones of a sheet stay square when they are 0). */
    public static void setCornerRadii(View view, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // The larger top radius is used. For example, topLeft 12 and topRight 8 give
        // setCornerRadius(view, 12).
        setCornerRadius(view, Math.max(topLeft, topRight));
    }
}

package com.torviria.core.utils;

import android.content.Context;

/** Device checks of the window blur. */
public final class WindowBlurUtils {

    private WindowBlurUtils() {
    }

    public static boolean isPadDevice(Context context) {
        return ColorRomUtils.isPad(context);
    }
}

/*
 * Writes debug messages to Logcat only while a shared, mutable switch is on; that switch starts
 * from LogUtils.PRINT_DEBUG.
 */
package com.torviria.core.utils;

import android.util.Log;

/** Log of the coordinator layouts. */
public final class VLogUtils {

    public static boolean isDebug = LogUtils.PRINT_DEBUG;

    private VLogUtils() {
    }

    public static void d(String tag, String message) {
        if (isDebug) Log.d(tag, message);
    }
}

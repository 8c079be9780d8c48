/*
 * Sends debug messages to Logcat only while a shared switch is on, optionally with a throwable's
 * stack trace.
 */
package com.torviria.core.utils;

import android.util.Log;

/** Log of the privacy-compliance view. */
public final class UiLogUtils {

    /**
     * Starts from LogUtils.PRINT_DEBUG but is public and mutable, and is read on every call, so
     * changing it takes effect at once.
     */
    public static boolean debugEnabled = LogUtils.PRINT_DEBUG;

    private UiLogUtils() {
    }

    public static void debug(String tag, String message) {
        if (debugEnabled) Log.d(tag, message);
    }

    public static void debugWithStack(Throwable stack, String tag, String message) {
        if (debugEnabled) Log.d(tag, message, stack);
    }
}

/*
 * Logs debug messages only while the DEBUG switch is on. Error messages go to Logcat whatever the
 * switch says.
 */
package com.torviria.core.utils;

import android.util.Log;

/** Log of the blur layouts. */
public final class VLogger {

    public static boolean DEBUG = LogUtils.PRINT_DEBUG;

    private VLogger() {
    }

    public static void d(String tag, String message) {
        if (DEBUG) Log.d(tag, message);
    }

    /**
     * Not gated by DEBUG, so errors are logged even when debug output is off.
     */
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}

package com.torviria.core.utils;

import android.util.Log;

/**
 * The log of the widget library: {@link #debugOn} is the debug switch; debugGlobal, d, debug,
 * logDebug and verbose log while it is on; error and logError log errors with their cause.
 */
public final class WidgetLog {

    /**
     * Public and not final, so a change applies from the next call on; it starts as
     * LogUtils.PRINT_DEBUG.
     */
    public static boolean debugOn = LogUtils.PRINT_DEBUG;

    private WidgetLog() {
    }

    public static void debugGlobal(String message) {
        if (debugOn) Log.d(LogUtils.globalTag, message);
    }

    public static void d(String tag, String message) {
        if (debugOn) Log.d(tag, message);
    }

    /**
     * Errors and info are logged whether or not debugOn is set.
     */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * Same as error, with the arguments in another order.
     */
    public static void logError(Throwable throwable, String tag, String message) {
        Log.e(tag, message, throwable);
    }

    public static void errorGlobal(String message) {
        Log.e(LogUtils.globalTag, message);
    }

    public static void debug(String tag, String message) {
        if (debugOn) Log.d(tag, message);
    }

    public static void logDebug(String tag, String message) {
        if (debugOn) Log.d(tag, message);
    }

    public static void verbose(String tag, String message) {
        if (debugOn) Log.v(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}

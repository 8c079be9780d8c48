package com.torviria.core.utils;

import android.util.Log;

/**
 * Short-named log of the widget library: {@link #a} is the debug switch; b/f/h/k/l log at debug
 * level while it is on; c and d log errors with their cause.
 */
public final class m {

    /**
     * The value is copied from LogUtils.PRINT_DEBUG when the class loads. Later changes to that
     * field don't reach here, but a can be set directly.
     */
    public static boolean a = LogUtils.PRINT_DEBUG;

    private m() {
    }

    public static void a(String message) {
        if (a) Log.d(LogUtils.globalTag, message);
    }

    public static void b(String tag, String message) {
        if (a) Log.d(tag, message);
    }

    public static void c(String tag, String message, Throwable throwable) {
        // Error logging ignores a.
        Log.e(tag, message, throwable);
    }

    public static void d(Throwable throwable, String tag, String message) {
        Log.e(tag, message, throwable);
    }

    public static void e(String message) {
        // Ignores a.
        Log.e(LogUtils.globalTag, message);
    }

    public static void f(String tag, String message) {
        if (a) Log.d(tag, message);
    }

    public static void h(String tag, String message) {
        if (a) Log.d(tag, message);
    }

    public static void k(String tag, String message) {
        // Logs at verbose level, still gated by a.
        if (a) Log.v(tag, message);
    }

    public static void l(String tag, String message) {
        // Logs at info level and ignores a.
        Log.i(tag, message);
    }
}

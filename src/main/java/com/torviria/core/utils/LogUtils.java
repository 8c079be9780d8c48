/*
 * Wraps android.util.Log under many alias names. Debug and verbose calls, trace and debugWithStack
 * included, pass through on() and print only while any of the six public flags is true. All six
 * start from one Log.isLoggable check on the tag torviria, made when the class loads, and any
 * caller may change them later. Info, warning and error calls are never gated. The helpers at the
 * end shorten ids and shift numbers before they reach a log.
 */
package com.torviria.core.utils;

import android.util.Log;

/**
 * The widget library's log: every message goes to logcat with the caller's tag; debug and verbose
 * output only while one of the debug flags is on.
 */
public final class LogUtils {

    public static final String ON_SWITCH_VALUE = "on";
    /**
     * Evaluated once at class load, so a later change to the tag's log level is not seen until the
     * process restarts.
     */
    public static final boolean PRINT_DEBUG = Log.isLoggable("torviria", Log.DEBUG);

    /**
     * Tag of the one-argument d and e and of trace; every other call uses the caller's tag.
     */
    public static String globalTag = "torviria";
    public static boolean enabled = PRINT_DEBUG;
    public static boolean DEBUG = PRINT_DEBUG;
    public static boolean debug = PRINT_DEBUG;
    public static boolean isDebug = PRINT_DEBUG;
    public static boolean debugEnabled = PRINT_DEBUG;
    public static boolean sDebug = PRINT_DEBUG;

    private LogUtils() {
    }

    private static boolean on() {
        // Any single flag turns debug output on; all six must be false to silence it.
        return enabled || DEBUG || debug || isDebug || debugEnabled || sDebug;
    }

    public static void init(Object context) {
    }

    public static String formatMessage(String tag, String message) {
        // Plain concatenation: a null part shows as the text null.
        return tag + ":" + message;
    }

    public static void d(String message) {
        if (on()) Log.d(globalTag, message);
    }

    public static void d(String tag, String message) {
        if (on()) Log.d(tag, message);
    }

    public static void d(Throwable throwable, String tag, String message) {
        // Log appends the throwable's stack trace after the message.
        if (on()) Log.d(tag, message, throwable);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void logDebug(String tag, String message) {
        d(tag, message);
    }

    public static void logD(String tag, String message) {
        d(tag, message);
    }

    public static void print(String tag, String message) {
        d(tag, message);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void logTrace(String tag, String message) {
        d(tag, message);
    }

    public static void debugWithStack(Throwable stack, String tag, String message) {
        if (on()) Log.d(tag, message, stack);
    }

    public static void trace(Object... values) {
        // Arrays.toString joins the values, e.g. trace(3, "x") logs [3, x]; the varargs array is
        // built even when output is off.
        if (on()) Log.v(globalTag, java.util.Arrays.toString(values));
    }

    public static void verbose(String tag, String message) {
        if (on()) Log.v(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        verbose(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logWithTag(String tag, String key, String message) {
        // Logs at info, e.g. ("Bar", "state", "open") writes state:open under tag Bar.
        Log.i(tag, key + ":" + message);
    }

    public static void printModule(String tag, String key, String message) {
        logWithTag(tag, key, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String message) {
        // String.valueOf turns a null message into the text null.
        Log.e(globalTag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(Throwable throwable, String tag, String message) {
        Log.e(tag, message, throwable);
    }

    public static void errorWithException(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void exception(Throwable throwable, String tag, String message) {
        Log.e(tag, message, throwable);
    }

    public static void logException(Throwable throwable, String tag, String message) {
        Log.e(tag, message, throwable);
    }

    /** The last five characters of an id, so logs never carry the whole id. */
    public static String lastFiveChars(String str) {
        if (str == null) {
            return null;
        }
        // Shorter strings come back whole; "abcdefgh" gives "defgh".
        return str.length() > 5 ? str.substring(str.length() - 5) : str;
    }

    public static String mask(String str) {
        return lastFiveChars(str);
    }

    /** Shifts a coordinate by a fixed offset so logs never show the raw value; null if unparseable. */
    public static String offsetDoubleString(String w) {
        // Null or empty input gives null without parsing.
        if (w == null || w.isEmpty()) {
            return null;
        }
        try {
            // Example: "12.5" gives about 1000012.499999; double rounding can change the last
            // digits.
            return Double.toString(Double.parseDouble(w) + 999999.999999);
        } catch (NumberFormatException e) {
            // Text that is not a number also gives null.
            return null;
        }
    }

    public static String formatWeights(double w1, double w2) {
        // Inputs come from Double.toString, so they always parse; w1 = 1 gives w_1:1000000.999999,
        // up to double rounding, and NaN stays NaN.
        return "w_1:" + offsetDoubleString(Double.toString(w1)) + "," + "w_2:" + offsetDoubleString(Double.toString(w2));
    }
}

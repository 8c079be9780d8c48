package log;

import android.util.Log;

/** The hover-effect widgets' log, under one tag; debug lines only while debugEnabled is on. */
public final class HoverLog {

    private static final String TAG = "HoverEffect";

    /** Debug logging of the hover widgets; it also guards the callers' costly log texts. */
    public static boolean debugEnabled = Log.isLoggable(TAG, Log.DEBUG);

    private HoverLog() {
    }

    public static void debug(String message) {
        if (debugEnabled) {
            Log.d(TAG, message);
        }
    }

    /**
     * log, print and trace do the same as debug, so all of them are gated by debugEnabled.
     */
    public static void log(String message) {
        debug(message);
    }

    public static void print(String message) {
        debug(message);
    }

    public static void trace(String message) {
        debug(message);
    }

    /** The hover state the widget enters, e.g. "enter" or "exit". */
    public static void logState(String state) {
        debug("state: " + state);
    }

    /**
     * info, warn and error always log, whatever debugEnabled says.
     */
    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message) {
        error(message);
    }
}

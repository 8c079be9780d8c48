/*
 * Static logging helpers that prefix every tag with "SybeNix-" and, except for errors, write only
 * when enabled is true. The static block sets enabled once at class load from the build type and
 * system properties, so later property changes are not seen.
 */
package sybenix.log;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

import app.ui.text.ConfigReader;

/**
 * SybeNix 的日志类。
 */
public abstract class SybeNixLog {

    /**
     * Starts false and stays false if reading the log-control property throws.
     */
    public static boolean enabled;

    static {
        boolean enable = ConfigReader.getProperty("persist.debug.sybenix", "false").equals("true");
        boolean eng = (Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug"));
        enabled = false;

        // read system properties
        try {
            // The debug property is read before the try, so only this read is covered by the
            // catch.
            boolean logCtrl = ConfigReader.getProperty("persist.sys.log.ctrl", "no").equals("yes");
            // Eng or branddebug builds always log; otherwise both the log-control and the
            // SybeNix debug property must be on.
            enabled = eng || (logCtrl && enable);
        } catch (Exception e) {
            SybeNixLog.logError("", e.getMessage());
        }
    }

    public static void logVerbose(String tag, String message) {
        if (enabled) {
            Log.v("SybeNix-".concat(tag), message);
        }
    }

    /**
     * Logs unconditionally, so it works even while enabled is false, as in the static block's
     * catch.
     */
    public static void logError(String tag, String message) {
        Log.e("SybeNix-".concat(tag), message);
    }

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d("SybeNix-".concat(tag), message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (enabled) {
            Log.i("SybeNix-".concat(tag), message);
        }
    }

    /**
     * Emits an empty trace section named after the message as a marker, plus a debug log under the
     * NestedScrollLayout tag.
     */
    public static void traceNestedScroll(String message) {
        if (enabled) {
            Trace.beginSection("SybeNix-NestedScrollLayout_" + message);
            Trace.endSection();
            Log.d("SybeNix-NestedScrollLayout", message);
        }
    }
}

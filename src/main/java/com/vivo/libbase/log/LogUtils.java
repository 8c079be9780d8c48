/*
 * Wraps VLog so that every message goes out under the single tag in TAG, with the caller's tag put
 * into the text. The enabled flag gates debug output and logWithTag only; info, warn and error
 * always log. init sets the flag from system properties and registers LogSwitchReceiver, which can
 * change the flag later. The one-letter methods forward to the longer ones.
 */
package com.vivo.libbase.log;

import android.app.Application;
import android.content.IntentFilter;

import com.vivo.libbase.utils.SystemUtils;

import vivo.util.VLog;

public abstract class LogUtils {

    /**
     * Value that a property or the broadcast extra must equal exactly to turn logging on.
     */
    static final String ON_SWITCH_VALUE = "on";

    /**
     * Used as the VLog tag for every call, so changing it renames the output of the whole library.
     */
    public static String TAG = "VV";

    /**
     * Written by init and by LogSwitchReceiver, and read without synchronization.
     */
    public static boolean enabled;

    public static void logWithTag(final String tag, final String key, final String content) {
        if (!enabled) {
            return;
        }
        VLog.d(TAG, tag + "_" + key + ":" + content);
    }

    public static String formatMessage(String tag, String message) {
        return tag + ":" + message;
    }

    /**
     * For example, "abcdefgh" gives "defgh"; strings of five characters or fewer and null come
     * back unchanged.
     */
    public static String lastFiveChars(String str) {
        if (str == null) {
            return str;
        }
        return str.length() > 5 ? str.substring(str.length() - 5) : str;
    }

    /**
     * Produces "w_1:<a>,w_2:<b>", where each part has passed through offsetDoubleString, and a
     * part that came back null is printed as "null".
     */
    public static String formatWeights(double w_1,double w_2) {
        String w_1_s = Double.toString(w_1);
        w_1_s = offsetDoubleString(w_1_s);
        String w_2_s = Double.toString(w_2);
        w_2_s = offsetDoubleString(w_2_s);
        return "w_1:" + w_1_s + ","+"w_2:" + w_2_s;
    }

    /**
     * Adds 999999.999999 to the parsed value, so "0.5" becomes about 1000000.499999; null, empty
     * or unparsable input gives null.
     */
    public static String offsetDoubleString(String w) {
        if (w == null || w.isEmpty()) {
            return null;
        } else {
            try {
                double _offset = 999999.999999;
                double w_1_d = Double.parseDouble(w);
                w = Double.toString(w_1_d + _offset);
            } catch (Exception e) {
                return null;
            }
        }
        return w;
    }

    public static void info(final String tag, final String message) {
        VLog.i(TAG, formatMessage(tag, message));
    }

    public static void warn(final String tag, final String message) {
        VLog.w(TAG, formatMessage(tag, message));
    }

    public static void error(final String tag, final String message) {
        VLog.e(TAG, formatMessage(tag, message));
    }

    public static void debug(final String tag, final String message) {
        if (enabled) {
            VLog.d(TAG, formatMessage(tag, message));
        }
    }

    public static void errorWithException(final String tag, final String message, final Throwable throwable) {
        VLog.e(TAG, formatMessage(tag, message), throwable);
    }

    // Short names the callers use for the calls above.

    public static void d(final String tag, final String message) {
        debug(tag, message);
    }

    public static void log(final String tag, final String message) {
        debug(tag, message);
    }

    public static void i(final String tag, final String message) {
        info(tag, message);
    }

    public static void w(final String tag, final String message) {
        warn(tag, message);
    }

    public static void e(final String tag, final String message) {
        error(tag, message);
    }

    public static void e(final String tag, final String message, final Throwable throwable) {
        errorWithException(tag, message, throwable);
    }

    /**
     * Ids go to the log only as their last five characters.
     */
    public static String mask(String str) {
        return lastFiveChars(str);
    }

    /**
     * Logging is on when the persistent property equals "on" or debug.MB.running is 1. Each call
     * registers a new receiver, and the flag value 2 is Context.RECEIVER_EXPORTED, so the action
     * is received from other apps too.
     */
    public static void init(final Application application) {
        enabled = LogUtils.ON_SWITCH_VALUE.equals(SystemUtils.getSystemProperty("persist.sys.vivolog.state", "off"))
                || SystemUtils.getSystemPropertyInt("debug.MB.running") == 1;
        final String innerValue = SystemUtils.getSystemProperty("debug.walkietalkie.log.state", "off");
        if (LogUtils.ON_SWITCH_VALUE.equals(innerValue)) {
            // 内部开关当前不产生效果
        }

        final LogSwitchReceiver receiver = new LogSwitchReceiver();
        final IntentFilter intentFilter = new IntentFilter() {};
        intentFilter.addAction("android.vivo.bbklog.action.CHANGED");
        application.registerReceiver(receiver, intentFilter, 2);
    }
}

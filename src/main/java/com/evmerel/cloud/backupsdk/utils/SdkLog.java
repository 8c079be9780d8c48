/*
 * Static logging wrapper over VLog that adds a shared prefix to every tag and gates each level by
 * its own flag. Error, warning and info output are on by default. Debug and verbose stay off until
 * openLog is called, and nothing here turns them back off.
 */
package com.evmerel.cloud.backupsdk.utils;

import android.text.TextUtils;

import vivo.util.VLog;

public class SdkLog {
    static boolean isDLoggable;
    static boolean isVLoggable;
    /**
     * Joined to the tag with no separator, so a custom prefix must carry its own, as in
     * "BackupSdk." + "Md5Utils".
     */
    static String PRE_TAG = "BackupSdk.";
    static boolean isELoggable = true;
    static boolean isWLoggable = true;
    static boolean isILoggable = true;

    public static void d(String tag, String msg) {
        // The flag check skips the VLog call for a disabled level, but the caller has still built
        // the message string.
        if (isDLoggable) {
            VLog.d(PRE_TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isELoggable) {
            VLog.e(PRE_TAG + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isILoggable) {
            VLog.i(PRE_TAG + tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isVLoggable) {
            VLog.v(PRE_TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isWLoggable) {
            VLog.w(PRE_TAG + tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isDLoggable) {
            VLog.d(PRE_TAG + tag, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isELoggable) {
            VLog.e(PRE_TAG + tag, msg, tr);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isILoggable) {
            VLog.i(PRE_TAG + tag, msg, tr);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (isVLoggable) {
            VLog.v(PRE_TAG + tag, msg, tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isWLoggable) {
            VLog.w(PRE_TAG + tag, msg, tr);
        }
    }

    private SdkLog(){}

    public static void openLog() {
        isDLoggable = true;
        isVLoggable = true;
    }

    public static void setPreTag(String tag) {
        // An empty or null tag is ignored and the current prefix stays in place.
        if (!TextUtils.isEmpty(tag)) {
            PRE_TAG = tag;
        }
    }
}

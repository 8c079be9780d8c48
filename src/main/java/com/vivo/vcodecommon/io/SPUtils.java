/*
 * Makes preference access tolerate a missing SharedPreferences: reads return the default and
 * writes do nothing.
 */
package com.vivo.vcodecommon.io;

import android.content.SharedPreferences;

/**
 * Null-safe preference reads and writes of the reporting SDK.
 */
public final class SPUtils {
    private SPUtils() {
    }

    public static int getInt(SharedPreferences prefs, String key, int defaultValue) {
        // A value stored under this key with another type makes getInt throw ClassCastException.
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    public static String getString(SharedPreferences prefs, String key, String defaultValue) {
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static void apply(SharedPreferences prefs, String key, String value) {
        if (prefs != null) {
            // apply() writes to disk asynchronously, so a process killed right after this may lose
            // the value.
            prefs.edit().putString(key, value).apply();
        }
    }
}

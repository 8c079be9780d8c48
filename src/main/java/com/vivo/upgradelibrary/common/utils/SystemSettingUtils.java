/*
 * Wraps Settings.System reads and writes so that a null resolver, an empty key or a failing call
 * is ignored or logged instead of thrown.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

public final class SystemSettingUtils {
    public static final String defaultValue = null;

    public static int getSystemInt(ContentResolver cr, String key) {
        // -2 comes back both when the key is unset and on any failure, so a stored -2 cannot be
        // told apart from those cases.
        int value = -2;
        if (cr == null || TextUtils.isEmpty(key)) {
            return value;
        }

        try {
            value = Settings.System.getInt(cr, key, -2);
        } catch (Exception e) {
            UpgradeLog.debug("SystemSettingUtils", "Exception:", e);
        }

        return value;
    }

    public static void putSystemInt(ContentResolver cr, String key, int value) {
        if (cr == null || TextUtils.isEmpty(key)) {
            return;
        }

        // Writing Settings.System needs the WRITE_SETTINGS permission; without it the
        // SecurityException is caught and only logged.
        try {
            Settings.System.putInt(cr, key, value);
        } catch (Exception e) {
            UpgradeLog.debug("SystemSettingUtils", "Exception:", e);
        }
    }

    public static void putSystemLong(ContentResolver cr, String key, long value) {
        if (cr == null || TextUtils.isEmpty(key)) {
            return;
        }

        try {
            Settings.System.putLong(cr, key, value);
        } catch (Exception e) {
            UpgradeLog.debug("SystemSettingUtils", "Exception:", e);
        }
    }

    public static void putSystemString(ContentResolver cr, String key, String value) {
        // An empty or null value is skipped too, so this method never clears a key.
        if (cr == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        try {
            Settings.System.putString(cr, key, value);
        } catch (Exception e) {
            UpgradeLog.debug("SystemSettingUtils", "Exception:", e);
        }
    }

    public static String getSystemString(ContentResolver cr, String key) {
        if (cr == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        // Starts from the null defaultValue, so an unset key, bad input or an error all give null.
        String value = defaultValue;
        try {
            value = Settings.System.getString(cr, key);
        } catch (Exception e) {
            UpgradeLog.debug("SystemSettingUtils", "Exception:", e);
        }

        return value;
    }
}

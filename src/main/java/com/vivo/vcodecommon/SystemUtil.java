package com.vivo.vcodecommon;

import android.os.SystemProperties;

/**
 * System facts the reporting SDK reads: properties and whether the system logger is there.
 */
public final class SystemUtil {
    private static volatile Boolean sSupportVlog;

    private SystemUtil() {
    }

    public static String getSystemProperties(String key, String defaultValue) {
        try {
            // A failure to reach the property store gives the default, never an exception.
            return SystemProperties.get(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** Whether the system logger class is present, looked up once. */
    public static boolean isSupportVlog() {
        // Two threads may both look the class up at first. Both get the same answer, so the race
        // only costs a repeat lookup.
        if (sSupportVlog == null) {
            boolean present;
            try {
                Class.forName("vivo.util.VLog");
                present = true;
            } catch (ClassNotFoundException | LinkageError e) {
                present = false;
            }
            sSupportVlog = present;
        }
        return sSupportVlog;
    }
}

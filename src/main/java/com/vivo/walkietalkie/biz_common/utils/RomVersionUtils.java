/*
 * Decides whether the device OS version is at least a given number and caches the version string
 * in osVersion; isRom13 and isRom14 are fixed when the class loads.
 */
package com.vivo.walkietalkie.biz_common.utils;

import android.os.FtBuild;
import android.text.TextUtils;

import com.vivo.libbase.log.LogUtils;

import app.ui.text.SystemPropertyUtils;

public abstract class RomVersionUtils {
    /**
     * Declared before isRom13 so that its "" initializer runs before the flags call
     * isRomVersionAtLeast; if it were placed after them, it would overwrite the value they
     * fetched.
     */
    public static String osVersion = "";
    public static final boolean isRom13 = isRomVersionAtLeast(13.0f);
    public static final boolean isRom14 = isRomVersionAtLeast(14.0f);

    public static boolean isRomVersionAtLeast(float version) {
        // Fetched only while empty: FtBuild is tried first, then the ro.vivo.os.version property
        // after any Exception or Error. If both give nothing, each call tries again.
        if (TextUtils.isEmpty(osVersion)) {
            try {
                osVersion = FtBuild.getOsVersion();
            } catch (Exception e) {
                LogUtils.error("RomVersionUtils", "getRomVersion FtBuild getOsVersion Exception " + e.getMessage());
                osVersion = SystemPropertyUtils.getProperty("ro.vivo.os.version", "");
            } catch (Error e) {
                LogUtils.error("RomVersionUtils", "getRomVersion FtBuild getOsVersion error");
                osVersion = SystemPropertyUtils.getProperty("ro.vivo.os.version", "");
            }
        }
        String current = osVersion;
        boolean empty = TextUtils.isEmpty(current);
        boolean atLeast = false;
        if (empty) {
            return false;
        }
        try {
            // Examples: "13.5" meets 13 but not 14; "13.0.1" throws NumberFormatException and
            // counts as lower.
            if (Float.parseFloat(current) >= version) {
                atLeast = true;
            }
        } catch (NumberFormatException e) {
            // not a numeric version, treated as lower
        }
        return atLeast;
    }
}

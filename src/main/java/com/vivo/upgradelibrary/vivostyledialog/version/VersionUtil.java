/*
 * Reads the ROM version from system properties through reflection and caches it as a float for the
 * version checks. For version 2.5, a display id ending in 2.5.1 yields 2.51. forceRom251
 * overwrites the cache, and every later check then sees that value.
 */
package com.vivo.upgradelibrary.vivostyledialog.version;

import android.text.TextUtils;

import androidx.preference.CommonCalls;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class VersionUtil {
    /**
     * -1 means unknown; getRomVersion reuses only values above 0.
     */
    private static float cachedRomVersion = -1f;

    /**
     * ROM3.0及以上
     */
    public static boolean isRom30Above() {
        return getRomVersion() >= 3.0f;
    }

    /**
     * call SystemProperties.get(String key, String defaultValue) via reflection to get
     * string type environment variables
     * 获取环境变量
     */
    private static String getSystemProperty(String key, String defaultValue) {
        Class<?> cls = null;
        try {
            cls = Class.forName("android.os.SystemProperties");
        } catch (Exception e) {
            CommonCalls.logErrorWithCause(e, "Exception:", "VersionUtil", e);
        }
        if (cls == null) {
            return "";
        }
        // Lookup or call failures are logged and fall through to an empty string, the same result
        // as a missing class.
        try {
            Method hideMeth = cls.getDeclaredMethod("get", String.class, String.class);
            return (String) hideMeth.invoke(null, key, defaultValue);
        } catch (NoSuchMethodException e) {
            UpgradeLog.error("VersionUtil", "Exception:" + e, e);
        } catch (IllegalArgumentException e) {
            UpgradeLog.error("VersionUtil", "Exception:" + e, e);
        } catch (IllegalAccessException e) {
            UpgradeLog.error("VersionUtil", "Exception:" + e, e);
        } catch (InvocationTargetException e) {
            UpgradeLog.error("VersionUtil", "Exception:" + e, e);
        }
        return "";
    }

    /**
     * ROM 版本号为2.5 && build.display.id以2.5.1结尾，或已手动修正为2.51
     */
    public static boolean isRom251() {
        // True only for 2.51f, which comes from getRomVersion's special case, from forceRom251, or
        // from a property reading 2.51.
        return getRomVersion() == 2.51f;
    }
    /**
     * ro.vivo.os.version和ro.vivo.os.build.display.id两个环境变量来动态获取Rom版本值
     */
    public static float getRomVersion() {
        if (cachedRomVersion > 0) {
            return cachedRomVersion;
        }
        String romVersion = getSystemProperty("ro.vivo.os.version", null);
        String romId = getSystemProperty("ro.vivo.os.build.display.id", null);
        // With no property, this returns the still-unset cache, normally -1.
        if (TextUtils.isEmpty(romVersion)) {
            return cachedRomVersion;
        }
        if ("2.5".equals(romVersion)) {
            if (!TextUtils.isEmpty(romId) && romId.endsWith("2.5.1")) {
                // Returned without being stored, so these calls reread both properties until
                // forceRom251 runs.
                return 2.51f;
            }
        }
        try {
            // Example: 2.5 with any other display id caches 2.5f; on a parse failure the cache
            // stays as it was and is returned.
            cachedRomVersion = Float.parseFloat(romVersion);
        } catch (Exception e) {
            UpgradeLog.error("VersionUtil", "parseFloat error :romVersion is " + romVersion);
            UpgradeLog.error("VersionUtil", "Exception:" + e, e);
        }
        return cachedRomVersion;
    }

    /**
     * 手动将Rom版本号修正为2.51
     */
    public static void forceRom251() {
        cachedRomVersion = 2.51f;
    }
}

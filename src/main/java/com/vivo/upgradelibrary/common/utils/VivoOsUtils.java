/*
 * Detects the OS name, OS version and ROM version by reading android.os.FtBuild and
 * android.os.SystemProperties through reflection, caching results in static fields. getOsVersion
 * and getOsName try FtBuild first on a vivo ROM and fall back to SystemProperties. The Funtouch
 * and IQOO checks build on these two methods, while isRomVersionAtLeast3 is computed once when the
 * class is loaded.
 */
package com.vivo.upgradelibrary.common.utils;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.lang.reflect.Method;

public class VivoOsUtils {
    private static final String tag = "h";
    /**
     * Evaluated during class initialization; checkRomVersionAtLeast3 uses only local variables, so
     * it does not depend on the fields declared below being set yet.
     */
    public static final boolean isRomVersionAtLeast3 = checkRomVersionAtLeast3();
    private static String vivoSeries;
    /**
     * osVersion is reused only once it is above 0, and romVersion once it is anything but -2. So a
     * failed OS version lookup is retried on the next call, while a failed ROM version lookup
     * stays cached as -1.
     */
    private static float osVersion = -1;
    private static float romVersion = -2;
    private static String osName;

    public static Method getDeclaredAccessibleMethod(Class<?> objectClass, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        // getDeclaredMethod finds only methods declared on objectClass itself, not inherited ones,
        // and setAccessible lets non-public ones be invoked.
        Method method = objectClass.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * 判断是否为iqoo品牌手机
     */
    public static boolean isIqooAtLeast11() {
        // The normalized series is cached, so the property is read only until a non-empty value is
        // stored; "IQOO Neo", for example, becomes "IQOO".
        if (TextUtils.isEmpty(vivoSeries)) {
            vivoSeries = SystemUtils.getSystemProperty("ro.vivo.product.series", "VIVO");
            UpgradeLog.debug(tag, "vivoSeries: " + vivoSeries);

            if (TextUtils.isEmpty(vivoSeries)) {
                vivoSeries = "VIVO";
                // the default series is never IQOO
                return false;
            } else {
                if (vivoSeries.startsWith("IQOO")) {
                    vivoSeries = "IQOO";
                } else if (vivoSeries.startsWith("NEX")) {
                    vivoSeries = "NEX";
                } else {
                    vivoSeries = "VIVO";
                }
            }
        }

        UpgradeLog.debug(tag, "vivoSeries = " + vivoSeries);
        return "IQOO".equals(vivoSeries) && getOsVersion() >= 11;
    }

    public static boolean isVos2() {

        try {
            // Not cached: FtBuild is queried on every call, and a missing class or method gives
            // false.
            Method method = Class.forName("android.os.FtBuild").getMethod("getOsName");
            if ("vos".equals((String) method.invoke(null)))
                return true;
        } catch (Exception e) {
            UpgradeLog.info(tag, "isVos() Exception:" + e);
        }

        return false;
    }

    public static float getOsVersion() {
        if (osVersion > 0)
            return osVersion;
        // If FtBuild returns "0", osVersion becomes 0 and the fallback is skipped because 0 is not
        // below 0. That 0 is returned but not reused, so the next call queries again.
        if (AppUtils.isVivoRom()) {
            try {
                Method method = Class.forName("android.os.FtBuild").getMethod("getOsVersion");
                osVersion = Float.parseFloat((String) method.invoke(null));
            } catch (Exception e) {
                UpgradeLog.info(tag, "getOsVersion error :" + e);
            }
        }
        if (osVersion < 0) {
            osVersion = parseRomVersion();
        }

        return osVersion;
    }

    public static boolean isFuntouchAtLeast12() {
        return !ExtendUtils.isOverseas() && getOsVersion() >= 12 && "Funtouch".equals(getOsName());
    }

    /**
     * OS version 12.5 with the name Funtouch passes this check and isFuntouchAtLeast12 but not
     * isFuntouchAtLeast13. These checks use getOsName rather than the default, so an unknown name
     * fails all of them.
     */
    public static boolean isFuntouch12() {
        return !ExtendUtils.isOverseas() && getOsVersion() >= 12 && getOsVersion() < 13 && "Funtouch".equals(getOsName());
    }

    public static boolean isFuntouchAtLeast13() {
        return !ExtendUtils.isOverseas() && getOsVersion() >= 13 && "Funtouch".equals(getOsName());
    }

    public static boolean isFuntouchAtLeast14() {
        return !ExtendUtils.isOverseas() && getOsVersion() >= 14 && "Funtouch".equals(getOsName());
    }

    public static String getOsNameOrDefault() {
        String name = getOsName();

        if (TextUtils.isEmpty(name)) {
            UpgradeLog.info(tag, "obtainOsName: defaultValue");
            name = "Funtouch";
        }

        return name;
    }

    public static float getRomVersion() {
        if (romVersion != -2) {
            return romVersion;
        }
        try {
            Method method = Class.forName("android.os.FtBuild").getMethod("getRomVersion");
            // The invoke result is cast to Float, and any Throwable, including a failed cast,
            // stores -1.
            romVersion = (Float) method.invoke(null);
        } catch (Throwable t) {
            UpgradeLog.error(tag, "getRomVersion", t);
            romVersion = -1;
        }
        return romVersion;
    }

    private static String getOsName() {
        if (!TextUtils.isEmpty(osName)) {
            return osName;
        }
        if (AppUtils.isVivoRom()) {
            try {
                Method method = Class.forName("android.os.FtBuild").getMethod("getOsName");
                String version = (String) method.invoke(null);
                osName = version;
            } catch (Exception e) {
                UpgradeLog.info(tag, "getOsVersion error :" + e);
            }
        }
        // If both sources give an empty name, osName stays empty and the lookup runs again on the
        // next call.
        if (TextUtils.isEmpty(osName)) {
            osName = getOsNameBelowArdQ();
        }
        return osName;
    }

    private static String getOsNameBelowArdQ() {
        try {
            Class<?> mClassType = Class.forName("android.os.SystemProperties");
            Method getPropirty = getDeclaredAccessibleMethod(mClassType, "get", String.class, String.class);
            String osNameString = (String) getPropirty.invoke(null, "ro.vivo.os.name", "");
            return osNameString;
        } catch (Exception e) {
            UpgradeLog.info(tag, "getOsVersionBelowArdQ error :" + e);
        }
        return null;
    }

    private static float parseRomVersion() {
        try {
            Class<?> mClassType = Class.forName("android.os.SystemProperties");
            Method getProperty = getDeclaredAccessibleMethod(mClassType, "get", String.class, String.class);
            String romVersionString = (String) getProperty.invoke(null, "ro.vivo.rom.version", "@><@");
            // The first four characters are dropped before parsing. When the property is unset,
            // the four-character default leaves nothing to parse, so parseFloat throws and -1 is
            // returned.
            float romVersion = Float.parseFloat(romVersionString.substring(4));
            return romVersion;
        } catch (Exception e) {
            UpgradeLog.info(tag, "getOsVersionBelowArdQ error :" + e);
        }
        return -1;
    }

    private static float parseRomVersionFallback() {
        try {
            Class<?> mClassType = Class.forName("android.os.SystemProperties");
            Method getProperty = getDeclaredAccessibleMethod(mClassType, "get", String.class, String.class);
            String romVersionString = (String) getProperty.invoke(null, "ro.vivo.rom.version", "@><@");
            return Float.parseFloat(romVersionString.substring(4));
        } catch (Exception e) {
            UpgradeLog.info(tag, "getOsVersionBelowArdQ error :" + e);
        }
        return -1;
    }

    private static boolean checkRomVersionAtLeast3() {
        float colorOsVersion = 0;
        float romVersion = 0;
        try {
            if (AppUtils.isVivoRom()) {
                // On a vivo ROM only ro.vivo.rom.version is consulted; otherwise both properties
                // are parsed past their first four characters, and either one reaching 3 is
                // enough.
                romVersion = parseRomVersionFallback();
            } else {
                Class<?> mClassType = Class.forName("android.os.SystemProperties");
                Method getProperty = getDeclaredAccessibleMethod(mClassType, "get", String.class, String.class);
                String roHardeare = (String) getProperty.invoke(null, "ro.vivo.rom", "@><@");
                String romVersionString = (String) getProperty.invoke(null, "ro.vivo.rom.version", "@><@");
                if (!TextUtils.isEmpty("rom_")) {
                    colorOsVersion = Float.parseFloat(roHardeare.substring(4));
                    romVersion = Float.parseFloat(romVersionString.substring(4));
                }
            }
        } catch (Exception e) {
            UpgradeLog.error(tag, "get SystemProperties ro.vivo.rom/ro.vivo.rom.version failed.");
        }
        // Both values start at 0 and a parse failure keeps whatever was set before it, so a device
        // with no readable properties gets false.
        if (colorOsVersion >= 3 || romVersion >= 3) {
            return true;
        } else {
            return false;
        }
    }

}

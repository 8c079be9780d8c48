/*
 * Reads device facts for the upgrade library, mostly through reflective calls to
 * android.os.SystemProperties, plus Build fields, Settings and system services. Chip solution,
 * operator flag and multi-SIM flag are computed once during class initialization. Device type,
 * build number and ABI list are cached lazily in static fields after a successful read. TalkBack
 * state is cached too, but only updateTalkBackState writes it, so isTalkBackEnabled reports false
 * until that method has run with a context.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * @Description : 系统工具类
 */
public final class SystemUtils {
    /**
     * Constant for the product solution chip name read from system properties.
     */
    private static String sProductSolution = "ro.vivo.product.solution";
    /**
     * The chip values
     */
    private static String sQlcomSolution = "QCOM";
    private static String sMtkSolution = "MTK";
    private static String mProductSolution = "";
    private static String mText = "";
    private static final byte[] mLock = new byte[0];
    /**
     * deviceType
     */
    private static String sDeviceType;
    /**
     * buildNumber
     */
    private static String sBuildNumber;
    private static String sSupportedAbis;
    /**
     * a multi sim card or not
     */
    private static boolean sMulSimCard;
    private static boolean sQcom;
    private static boolean sMtk;
    private static boolean sTalkBackEnabled;

    /**
     * Evaluated at class load; this is a substring test, so any op-entry value that contains the
     * marker sets the flag, not only an exact match.
     */
    private static final boolean sIsCtcc = getSystemProperty("ro.vivo.op.entry", "no").contains("CTCC");


    /**
     * The chip solution value read from system properties.
     */
    private static String sChipSolution = getSystemProperty(sProductSolution, "");

    static {
        // Exact, case-sensitive matches, so an empty or unrecognized chip value leaves both flags
        // false.
        sQcom = sQlcomSolution.equals(sChipSolution);
        sMtk = sMtkSolution.equals(sChipSolution);
        sMulSimCard =  isMultiSimCard();
        UpgradeLog.debug("SystemUtils", "isMtk " + sMtk + " isMulSimCard " + sMulSimCard);
    }

    /**
     * Uses the one-argument get, so defVal is applied here rather than by the platform: a
     * reflection failure, a null result or an empty result all return defVal.
     */
    public static String getSystemProperty(String name, String defVal) {
        String prop_val = defVal;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method met = cls.getMethod("get", new Class[] { String.class });
            prop_val = (String)met.invoke(null, new Object[] { name });
        } catch (Exception e) {
            UpgradeLog.error("SystemUtils", "Exception:" + e);
        }
        if (prop_val == null || prop_val.length() == 0) {
            return defVal;
        } else {
            return prop_val;
        }
    }

    /**
     * @param context
     * @return true if the app runs under the system uid
     */
    public static boolean isSystemUid(Context context) {
        if (context == null) {
            return false;
        }

        int uid = -1;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            uid = appInfo.uid;
        } catch (Exception e) {
            UpgradeLog.error("SystemUtils", "getuid : Exception:"+e);
            return false;
        }
        // Compares the uid remainder modulo 10000 with SYSTEM_UID; for example uid 1000 gives 1000
        // and matches, while 10057 gives 57 and does not.
        if (uid % 10000 == Process.SYSTEM_UID) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param context
     * @return whether low power mode is on
     */
    public static boolean isLowPowerMode(Context context) {
        if (context == null) {
            return false;
        }
        int mode;
        if (!VivoOsUtils.isVos2()) {
            try {
                // A missing setting defaults to 1, and only the value 2 counts as low power, so
                // the default and every other value give false.
                mode = Settings.System.getInt(context.getContentResolver(), "power_save_type", 1);
            } catch (Exception e) {
                UpgradeLog.error("SystemUtils", "checkLowPowerMode : Exception:"+e);
                return false;
            }
            return (mode == 2);
        } else {
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                if (pm.isPowerSaveMode()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * get device type
     *
     * @return
     */
    public static String getDeviceType() {
        // Caches the first result; because the fallback is stored too, a device without the
        // reflective class resolves to phone once and never retries.
        if (!TextUtils.isEmpty(sDeviceType)) {
            return sDeviceType;
        }

        try {
            Class cls = Class.forName("android.util.FtDeviceInfo");
            Method mMethod = cls.getDeclaredMethod("getDeviceType");
            mMethod.setAccessible(true);
            sDeviceType = (String) mMethod.invoke(null);
        } catch (Exception e) {
            UpgradeLog.debug("SystemUtils", "getDeviceType is not rom ");
        }
        if (TextUtils.isEmpty(sDeviceType)) {
            sDeviceType = "phone";
        }
        return sDeviceType;
    }

    /**
     * get manufacturer
     *
     * @return
     */
    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer == null ? "" : manufacturer;
    }

    /**
     * get build number
     *
     * @return build number
     */
    @SuppressWarnings("unchecked")
    public static String getBuildNumber() {
        // Only a non-empty value is cached; if reflection throws, sBuildNumber stays null, null is
        // returned, and the next call tries again.
        if (TextUtils.isEmpty(sBuildNumber)) {
            try {
                Method mMethod = null;
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                mMethod = VivoOsUtils.getDeclaredAccessibleMethod(clazz,
                        "get", new Class[]{String.class, String.class});

                String netEntry = (String) mMethod.invoke(null,
                        "ro.vivo.net.entry", "no");
                // Property priority: the net-access version when the net entry is yes, then the
                // operator entry version for the matching operator entries, else the bbk build
                // version rewritten by customization below; each read falls back to Build.DISPLAY.
                if("yes".equals(netEntry)) {
                    sBuildNumber = (String) mMethod.invoke(null,
                            "ro.build.netaccess.version", Build.DISPLAY);
                } else {
                    String entry = (String) mMethod
                            .invoke(null, "ro.vivo.op.entry", "no");
                    if ((!TextUtils.isEmpty(entry) && entry.contains("CMCC_RW"))
                            || "CMCC".equals(entry)) {
                        sBuildNumber = (String) mMethod
                                .invoke(null, "ro.vivo.op.entry.version", Build.DISPLAY);
                    } else {
                        String buildNumber = (String) mMethod.invoke(null, "ro.build.version.bbk", Build.DISPLAY);
                        String deviceModel = (String) mMethod.invoke(null, "ro.product.customize.bbk", "N");
                        // Suffix insertion happens only when the build string has an underscore,
                        // and only the first underscore is rewritten; for example X_1.0 with
                        // customization CN-DX becomes X-DX_1.0.
                        if (buildNumber.indexOf("_") >= 0) {
                            if ("CN-YD".equals(deviceModel)) {
                                String model = (String) mMethod.invoke(null, "ro.vivo.product.model", "unknown");
                                // For this one model the text is substituted instead of a suffix
                                // being inserted; if the build string lacks the target text,
                                // replaceFirst leaves it unchanged.
                                if ("PD1421".equals(model)) {
                                    buildNumber = buildNumber.replaceFirst("PD1421D", "PD1421L");
                                } else {
                                    buildNumber = buildNumber.replaceFirst("_", "-YD_");
                                }
                            } else if ("CN-DX".equals(deviceModel)) {
                                buildNumber = buildNumber.replaceFirst("_", "-DX_");
                            } else if ("CN-YD-A".equals(deviceModel)) {
                                buildNumber = buildNumber.replaceFirst("_", "-YD-A_");
                            } else if ("CN-YD-B".equals(deviceModel)) {
                                buildNumber = buildNumber.replaceFirst("_", "-YD-B_");
                            }
                        }
                        sBuildNumber = buildNumber;
                    }
                }
            } catch (Exception e) {
                UpgradeLog.error("SystemUtils", "getBuildNumber error ");
            }
        }
        return sBuildNumber;
    }

    /**
     * Get the device name
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    public static String getProductName() {
        String deviceName = "";
        // Name priority: internet name, then market name, then Build.MODEL; only the two property
        // names get the brand prefix, added when the name lacks it in any letter case, so a name
        // that already contains it is not doubled.
        String internetName = getSystemProperty("ro.vivo.internet.name", "unknown");
        if (TextUtils.isEmpty(internetName) || "unknown".equals(internetName)) {
            deviceName = getSystemProperty("ro.vivo.market.name", "unknown");
            if ("unknown".equals(deviceName) || TextUtils.isEmpty(deviceName)) {
                deviceName = Build.MODEL;
            } else {
                if (!deviceName.toLowerCase().contains("vivo")) {
                    deviceName = "vivo " + deviceName;
                }
            }
        } else {
            deviceName = internetName;
            if (!deviceName.toLowerCase().contains("vivo")) {
                deviceName = "vivo " + deviceName;
            }
        }
        return deviceName;

    }

    /**
     * Recomputes the cached flag read by isTalkBackEnabled; every exit path, including an
     * exception, leaves it false unless the TalkBack component is found among the enabled
     * accessibility services.
     */
    public static void updateTalkBackState(Context context) {
        try {

            if (context == null) {
                sTalkBackEnabled = false;
                return;
            }
            // OS versions below 2.0 report false without querying accessibility at all.
            if (VivoOsUtils.getOsVersion() < 2.0f) {
                sTalkBackEnabled = false;
                UpgradeLog.debug("SystemUtils", "is not os2.0");
                return;
            }

            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Checked first so that the enabled-services list is parsed only while touch
            // exploration is on.
            if (!accessibilityManager.isTouchExplorationEnabled()) {
                sTalkBackEnabled = false;
                UpgradeLog.debug("SystemUtils", "isTouchExplorationEnabled false");
                return;
            }
            String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (TextUtils.isEmpty(enabledServicesSetting)) {
                UpgradeLog.debug("SystemUtils", "enabledServicesSetting empty");
                sTalkBackEnabled = false;
                return;
            }

            // The setting is a colon-separated list of flattened component names such as
            // package/class; entries that do not unflatten are skipped, and the first exact match
            // on package and class sets the flag true.
            TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
            colonSplitter.setString(enabledServicesSetting);
            ComponentName expectedComponentName = new ComponentName("com.google.android.marvin.talkback", "com.google.android.marvin.talkback.TalkBackService");
            while (colonSplitter.hasNext()) {
                String componentNameString = colonSplitter.next();
                ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);
                if (enabledService != null && enabledService.compareTo(expectedComponentName) == 0) {
                    UpgradeLog.debug("SystemUtils", "updateTalkBackState true");
                    sTalkBackEnabled = true;
                    return;
                }
            }

        } catch (Exception e) {
            UpgradeLog.debug("SystemUtils", "updateTalkBackState " + e.getMessage());
        }
        UpgradeLog.debug("SystemUtils", "updateTalkBackState false");
        sTalkBackEnabled = false;
    }

    public static boolean isNightMode(Context context) {
        // Only the value 1 counts as night mode; any other value returned by the helper gives
        // false.
        int nightMode = SystemSettingUtils.getSystemInt(context.getContentResolver(),
                "vivo_nightmode_used");
        UpgradeLog.debug("SystemUtils", "nightMode is " + nightMode);
        return nightMode == 1;
    }

    /**
     * 获取本机设备支持的app cpu架构
     * @return
     */
    public static String getSupportedAbis() {
        if (!TextUtils.isEmpty(sSupportedAbis)) {
            return sSupportedAbis;
        }
	
        // Caches the Arrays.toString form, for example [arm64-v8a, armeabi-v7a]; an empty array
        // gives [], which is non-empty, so it is cached as well.
        String[] abis = Build.SUPPORTED_ABIS;
        sSupportedAbis = Arrays.toString(abis);
        return  sSupportedAbis;
    }

    private static boolean isMultiSimCard() {
        // multi sim detection is disabled
        return false;
    }

    /**
     * Returns the value last stored by updateTalkBackState, or false if that method has never run.
     */
    public static boolean isTalkBackEnabled(){
        return  sTalkBackEnabled;
    }
}

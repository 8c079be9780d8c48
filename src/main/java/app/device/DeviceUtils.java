/*
 * Reads device properties when the singleton is first built: an integer effect type and a device
 * type string go into static fields, and a space level goes into the instance. Each lookup has its
 * own try block, so a failing lookup only logs and leaves its value at the default.
 * isSystemEffectEnabled reads the ROM version and a debug property again on every call.
 */
package app.device;

import android.os.FtBuild;
import android.os.SystemProperties;
import android.util.FtFeature;

public final class DeviceUtils {
    public static String deviceType = "phone";
    public static int systemEffectType;
    public static volatile DeviceUtils instance;

    /**
     * Stays -1 when the feature is unsupported or its attribute fails to parse as an int.
     */
    public int spaceLevel = -1;

    public DeviceUtils() {
        try {
            if (FtFeature.isFeatureSupport("vivo.software.systemeffect")) {
                systemEffectType = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.systemeffect", "system_effect_type", "0"));
                SystemUtils.logInfo("DeviceUtils", "system effect type = " + systemEffectType);
            }
        } catch (Exception e) {
            SystemUtils.logError("DeviceUtils", "system effect type error = " + e.getMessage());
        }
        try {
            deviceType = (String) SystemUtils.invokeSystemPropertiesGet("ro.vivo.device.type", "phone");
            SystemUtils.logInfo("DeviceUtils", "deviceType = " + deviceType);
        } catch (Exception e) {
            SystemUtils.logError("DeviceUtils", "deviceType e : " + e.getMessage());
        }
        try {
            if (FtFeature.isFeatureSupport("vivo.software.spacesystem")) {
                spaceLevel = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "level", "-1"));
            }
        } catch (Exception e) {
            SystemUtils.logError("DeviceUtils", "system space type error = " + e.getMessage());
        }
    }

    /**
     * Double-checked locking: the volatile field makes a fully constructed instance visible to
     * other threads, and only the first caller runs the constructor.
     */
    public static DeviceUtils getInstance() {
        if (instance == null) {
            synchronized (DeviceUtils.class) {
                if (instance == null) {
                    instance = new DeviceUtils();
                }
            }
        }
        return instance;
    }

    public static boolean isSystemEffectEnabled() {
        // The minimum ROM version is 7.0 on overseas builds and 16.0 otherwise, so ROM 15.0 on a
        // non-overseas build returns false whatever the property says. The property counts as true
        // when it is unset.
        return FtBuild.getRomVersion() >= (FtBuild.isOverSeas() ? 7.0f : 16.0f) && SystemProperties.getBoolean("persist.debug.systemeffect.switch", true);
    }
}

/*
 * Debug switches for system effects, read from persist.debug.systemeffect properties only while
 * SystemEffectFlags.enabled is true. Otherwise each getter returns a fixed fallback: the caller's
 * default for border version, false for effect params, and true for the rest.
 */
package app.effect;

import android.os.SystemProperties;

import app.device.SystemEffectFlags;

public abstract class SystemEffectProperties extends SystemEffectFlags {
    public static int getBorderVersion(int defaultValue) {
        return SystemEffectFlags.enabled
                ? SystemProperties.getInt("persist.debug.systemeffect.borderVersion", defaultValue)
                : defaultValue;
    }

    public static boolean isInnerLightEnabled() {
        return SystemEffectFlags.enabled
                ? SystemProperties.getBoolean("persist.debug.systemeffect.innerLight", true)
                : true;
    }

    /**
     * isVibrancyEnabled and isVibrancyAllowed read the same property with the same default, so
     * they always agree.
     */
    public static boolean isVibrancyEnabled() {
        return SystemEffectFlags.enabled
                ? SystemProperties.getBoolean("persist.debug.systemeffect.vibrancy", true)
                : true;
    }

    /**
     * Effect params is the only switch that stays off unless both the flag and the property turn
     * it on.
     */
    public static boolean isEffectParamsEnabled() {
        return SystemEffectFlags.enabled
                && SystemProperties.getBoolean("persist.debug.systemeffect.effectparams", false);
    }

    public static boolean isBorderEnabled() {
        return !SystemEffectFlags.enabled
                || SystemProperties.getBoolean("persist.debug.systemeffect.border", true);
    }

    public static boolean isVibrancyAllowed() {
        return !SystemEffectFlags.enabled
                || SystemProperties.getBoolean("persist.debug.systemeffect.vibrancy", true);
    }
}

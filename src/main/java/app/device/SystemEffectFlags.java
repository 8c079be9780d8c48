/*
 * Debug switches read from system properties. The master flag is read once when the class
 * initializes, and the per-feature flags are read on every call.
 */
package app.device;

import android.os.SystemProperties;

public abstract class SystemEffectFlags {
    /**
     * Fixed for the life of the process, so later changes to the property have no effect.
     */
    public static final boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugTextEnabled() {
        return isEnabled() && SystemProperties.getBoolean("persist.debug.systemeffect.debugtext", false);
    }

    /**
     * The draw flags are true whenever the master flag is off, so a property can only turn a
     * feature off while the master flag is on; e.g. enable=true with blurnode=false gives false.
     */
    public static boolean isBlurNodeEnabled() {
        return !isEnabled() || SystemProperties.getBoolean("persist.debug.systemeffect.blurnode", true);
    }

    public static boolean isDrawPathEnabled() {
        return !isEnabled() || SystemProperties.getBoolean("persist.debug.systemeffect.drawpath", true);
    }

    public static boolean isDrawRectEnabled() {
        return !isEnabled() || SystemProperties.getBoolean("persist.debug.systemeffect.drawrect", true);
    }

    public static boolean isDrawRoundRectEnabled() {
        return !isEnabled() || SystemProperties.getBoolean("persist.debug.systemeffect.drawroundrect", true);
    }

    static {
        boolean temp = false;
        try {
            temp = SystemProperties.getBoolean("persist.debug.systemeffect.enable", false);
        } catch (Exception ignored) {
        }
        enabled = temp;
    }
}

/*
 * Reads two ambient-effect switches: a system setting for realtime blur, and a platform feature
 * level that decides whether vibrancy is supported.
 */
package app.effect;

import android.content.Context;
import android.provider.Settings;
import android.util.FtFeature;

import app.device.SystemUtils;

/** Ambient light and vibrancy support utilities. */
public abstract class AmbientLightUtils {
    /**
     * Returns false for a null context; otherwise returns true only when the setting reads exactly
     * 1, and 0 is assumed when the setting is absent.
     */
    public static boolean isRealtimeBlurEnabled(Context context) {
        return context == null ? false
                : Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 0) == 1;
    }

    public static boolean isVibrancySupported() {
        if (FtFeature.isFeatureSupport("vivo.software.spacesystem")) {
            String level = FtFeature.getFeatureAttribute("vivo.software.spacesystem", "level", "1");
            SystemUtils.logDebug("AmbientLightUtils", "isSupportVibrancy: level = " + level);
            return level.equals("1");
        }
        return false;
    }
}

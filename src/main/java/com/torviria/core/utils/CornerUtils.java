package com.torviria.core.utils;

import android.content.Context;

/** Corner radii by control type and the system corner level. */
public final class CornerUtils {

    public static int radiusLevel = 3;
    public static boolean supported = true;

    private CornerUtils() {
    }

    public static void refreshRadiusLevel() {
        // Refreshes the shared level first, so this copy reads the new value.
        DynamicColorUtils.refreshRadiusLevel();
        radiusLevel = DynamicColorUtils.radiusLevel;
    }

    public static int getCornerRadius(Context context, int type, boolean follow, int level) {
        return SystemColors.radiusAtLevel(context, type, follow, level);
    }

    /** Whether the radius is too large for the size (more than half its shorter side). */
    public static boolean isRadiusOverSize(float radius, int width, int height) {
        // Example: radius 30 on 50x80 is over, because 60 > 50. The int sizes are widened to
        // float.
        return radius * 2 > Math.min(width, height);
    }
}

package com.torviria.core.utils;

import android.content.Context;

/** Whether the widgets draw the maker's light effects (off: no light-effect service here). */
public final class LightEffectUtils {

    private LightEffectUtils() {
    }

    /**
     * Always false whatever the context, null included.
     */
    public static boolean isLightEffectEnabled(Context context) {
        return false;
    }
}

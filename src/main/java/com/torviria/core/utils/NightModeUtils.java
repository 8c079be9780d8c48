package com.torviria.core.utils;

import android.content.Context;

/** Whether the context shows night mode. */
public final class NightModeUtils {

    private NightModeUtils() {
    }

    /**
     * Same check as GlobalThemeUtils.isDarkMode and ThemeResUtils.isDarkMode.
     */
    public static boolean isNightMode(Context context) {
        return ColorRomUtils.isNightMode(context);
    }
}

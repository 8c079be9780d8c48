package com.torviria.core.utils;

import android.content.Context;

/** The maker's global theme: its colour by name when applied, else the widget's own. */
public final class GlobalThemeUtils {

    private GlobalThemeUtils() {
    }

    /**
     * Same check as NightModeUtils.isNightMode.
     */
    public static boolean isDarkMode(Context context) {
        return ColorRomUtils.isNightMode(context);
    }

    /**
     * Same lookup as ThemeResUtils.getIdentifier, without a type and package.
     */
    public static int getThemeColorId(Context context, int ownRes, boolean applyTheme, String name) {
        return ColorRomUtils.getGlobalThemeColorRes(context, ownRes, applyTheme, name);
    }
}

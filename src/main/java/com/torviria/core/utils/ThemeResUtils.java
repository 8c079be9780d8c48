/*
 * Thin forwards to ColorRomUtils for night-mode checks and theme resource lookups.
 */
package com.torviria.core.utils;

import android.content.Context;

/** Resources the maker's theme may override by name. */
public final class ThemeResUtils {

    private ThemeResUtils() {
    }

    public static boolean isDarkMode(Context context) {
        return ColorRomUtils.isNightMode(context);
    }

    /**
     * All six arguments pass through unchanged, with ownRes handed over beside the name, type and
     * package.
     */
    public static int getIdentifier(Context context, int ownRes, boolean applyTheme, String name, String type, String pkg) {
        return ColorRomUtils.getGlobalThemeColorRes(context, ownRes, applyTheme, name, type, pkg);
    }
}

package com.torviria.core.utils;

import android.content.Context;

/**
 * The maker's global theme: colours and resources a theme package may override by name. No theme
 * package is installed here, so the given defaults and the framework's own resources are used.
 */
public final class GlobalThemePackage {

    private GlobalThemePackage() {
    }

    /** Whether a global theme package is applied. */
    public static boolean isApplied(Context context) {
        // Always false, so the theme branches of colorOf and ColorRomUtils.themed never run.
        return false;
    }

    /** The theme's colour of the given name, or the default. */
    public static int color(Context context, int defaultColor, boolean applyTheme, String name) {
        // Both color overloads ignore the name and the theme state and return defaultColor.
        return defaultColor;
    }

    public static int color(Context context, int defaultColor, int romVersion, String name) {
        return defaultColor;
    }

    public static int colorOf(Context context, int defaultColor, boolean applyTheme, String name, String type, String pkg) {
        if (!applyTheme || !isApplied(context)) {
            return defaultColor;
        }
        int id = resourceId(context, name, type, pkg);
        // An id of 0 keeps defaultColor. getColor resolves the id against the context's current
        // theme.
        return id != 0 ? context.getColor(id) : defaultColor;
    }

    /** The id of a named resource in a package, 0 if it has none. */
    public static int resourceId(Context context, String name, String type, String pkg) {
        if (context == null) {
            return 0;
        }
        // Looked up by name at run time; returns 0 when the package has no such resource.
        return context.getResources().getIdentifier(name, type, pkg);
    }
}

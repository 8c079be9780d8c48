/*
 * Answers ROM, theme and screen questions and resolves resource ids by name, keeping no state. The
 * ROM queries return fixed values, except the system-colour ones, which read
 * SystemColors.systemColorsOn. The theme queries all ask GlobalThemePackage.isApplied, while night
 * mode, tablet and font scale read the context's Configuration. The many lookup names share two
 * paths: the four-argument forms call GlobalThemePackage.resourceId directly, and the forms that
 * take an own resource go through themed, which falls back to that resource.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Which ROM, theme and night mode the widgets run under, and the lookup of resources the maker's
 * theme may override by name. Here the app runs on stock Android: no maker ROM, no global theme,
 * so the lookups give the widget's own resource (or the framework's by name).
 */
public final class ColorRomUtils {

    private ColorRomUtils() {
    }

    // ---- ROM and theme

    public static boolean isNativeRom(Context context) {
        // These are constant answers: the native-ROM check holds and the maker-ROM checks below
        // all fail, whatever the context.
        return true;
    }

    public static boolean isRom(Context context) {
        return false;
    }

    public static boolean isColorRom(Context context) {
        return false;
    }

    public static boolean isSystemRom(Context context) {
        return false;
    }

    public static boolean isLegacyRom(Context context) {
        return false;
    }

    public static boolean isRomColorSupported(Context context) {
        return false;
    }

    /**
     * Follows SystemColors.systemColorsOn, so the answer changes when that switch is refreshed.
     */
    public static boolean isSystemColorAvailable(Context context) {
        return SystemColors.systemColorsOn;
    }

    public static boolean shouldUseSystemColor(Context context) {
        return SystemColors.systemColorsOn;
    }

    public static boolean isThemeColorEnabled(Context context) {
        return false;
    }

    /**
     * Each global-theme name gives the same answer, taken from GlobalThemePackage.isApplied.
     */
    public static boolean isGlobalTheme(Context context) {
        return GlobalThemePackage.isApplied(context);
    }

    public static boolean isGlobalThemeApplied(Context context) {
        return GlobalThemePackage.isApplied(context);
    }

    public static boolean isGlobalThemeEnabled(Context context) {
        return GlobalThemePackage.isApplied(context);
    }

    public static boolean isGlobalThemeSet(Context context) {
        return GlobalThemePackage.isApplied(context);
    }

    public static boolean isThemeActive(Context context) {
        return GlobalThemePackage.isApplied(context);
    }

    /**
     * Round style is reported on, and isolated resources off, for every context.
     */
    public static boolean isRoundStyleEnabled(Context context) {
        return true;
    }

    public static boolean needIsolateResource(Context context) {
        return false;
    }

    public static boolean useIsolateResources(Context context) {
        return false;
    }

    public static boolean isNightMode(Context context) {
        // uiMode is masked with UI_MODE_NIGHT_MASK so other mode bits are ignored; a null context
        // counts as day.
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkMode(Context context) {
        return isNightMode(context);
    }

    public static boolean isDarkStyle(Context context) {
        return isNightMode(context);
    }

    public static boolean isPad(Context context) {
        // Uses the smallest width in dp, so rotation doesn't change the answer: 600 or more is a
        // pad, a phone at 411 is not, and a null context is not a pad.
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isFontScaleDefault(Context context) {
        // The comparison with 1f is exact, so a scale of 1.1 is not default; a null context counts
        // as default.
        return context == null || context.getResources().getConfiguration().fontScale == 1f;
    }

    // ---- resources by name

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        // These lookups call GlobalThemePackage.resourceId directly, without checking whether a
        // global theme is applied.
        return GlobalThemePackage.resourceId(context, name, type, pkg);
    }

    public static int getResourceId(Context context, String name, String type, String pkg) {
        return GlobalThemePackage.resourceId(context, name, type, pkg);
    }

    public static int getResourceIdByName(Context context, String name, String type, String pkg) {
        return GlobalThemePackage.resourceId(context, name, type, pkg);
    }

    public static int getSystemIdentifier(Context context, String name, String type, String pkg) {
        return GlobalThemePackage.resourceId(context, name, type, pkg);
    }

    public static int getSystemResId(Context context, String name, String type, String pkg) {
        return GlobalThemePackage.resourceId(context, name, type, pkg);
    }

    public static int getColorResId(Context context, String name, String type, String pkg) {
        return GlobalThemePackage.resourceId(context, name, type, pkg);
    }

    public static int resolveColorId(Context context, String name, String type, String pkg) {
        return GlobalThemePackage.resourceId(context, name, type, pkg);
    }

    /** The theme's resource of the given name when a global theme applies, else the widget's own. */
    public static int getColorResId(Context context, int ownRes, boolean applyTheme, String name) {
        // These variants fix the type and package to constant names and otherwise act like the
        // six-argument forms.
        return themed(context, ownRes, applyTheme, name, "color", "vivo");
    }

    public static int resolveColorId(Context context, int ownRes, boolean applyTheme, String name) {
        return themed(context, ownRes, applyTheme, name, "color", "vivo");
    }

    public static int getGlobalColorRes(Context context, int ownRes, boolean applyTheme, String name) {
        return themed(context, ownRes, applyTheme, name, "color", "vivo");
    }

    public static int getGlobalThemeColorRes(Context context, int ownRes, boolean applyTheme, String name) {
        return themed(context, ownRes, applyTheme, name, "color", "vivo");
    }

    public static int resolveColorRes(Context context, int ownRes, boolean applyTheme, String name) {
        return themed(context, ownRes, applyTheme, name, "color", "vivo");
    }

    public static int getGlobalThemeColorRes(Context context, int ownRes, boolean applyTheme, String name, String type, String pkg) {
        return themed(context, ownRes, applyTheme, name, type, pkg);
    }

    public static int getRomColorRes(Context context, int ownRes, boolean applyTheme, String name, String type, String pkg) {
        return themed(context, ownRes, applyTheme, name, type, pkg);
    }

    public static int getRomColorResId(Context context, int ownRes, boolean applyTheme, String name, String type, String pkg) {
        return themed(context, ownRes, applyTheme, name, type, pkg);
    }

    public static int getSystemResId(Context context, int ownRes, boolean applyTheme, String name, String type, String pkg) {
        return themed(context, ownRes, applyTheme, name, type, pkg);
    }

    public static int getThemeColorResId(Context context, int ownRes, boolean applyTheme, String name, String type, String pkg) {
        return themed(context, ownRes, applyTheme, name, type, pkg);
    }

    public static int resolveColor(Context context, int ownRes, boolean applyTheme, String name, String type, String pkg) {
        return themed(context, ownRes, applyTheme, name, type, pkg);
    }

    private static int themed(Context context, int ownRes, boolean applyTheme, String name, String type, String pkg) {
        // The widget's own resource wins unless the caller asks for the theme and a global theme
        // is applied.
        if (!applyTheme || !GlobalThemePackage.isApplied(context)) {
            return ownRes;
        }
        int id = GlobalThemePackage.resourceId(context, name, type, pkg);
        // An id of 0 means the theme has no resource of that name, so the widget's own resource is
        // used instead.
        return id != 0 ? id : ownRes;
    }
}

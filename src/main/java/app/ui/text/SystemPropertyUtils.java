package app.ui.text;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import app.sps.DisplayUtils;

import java.util.List;
import java.util.Locale;

/**
 * Device and user settings the screens adapt to: font-size level (and capping it for tight
 * layouts), language and layout direction, accessibility high-contrast text, device size.
 *
 * <p>Font levels follow the system font scale: level 4 is the default scale (1.0), each level up
 * adds 0.15 (5 is 1.15, 6 is 1.3, 7 is 1.45), each level down takes 0.1.
 */
public final class SystemPropertyUtils {

    private SystemPropertyUtils() {
    }

    // ---- properties

    public static String getProperty(String key, String defaultValue) {
        return ConfigReader.getSystemProperty(key, defaultValue);
    }

    public static int getInt(int defaultValue, String key) {
        try {
            // The value is trimmed before parsing, so " 12 " reads as 12; a blank or non-numeric
            // value throws NumberFormatException and the default is returned.
            return Integer.parseInt(ConfigReader.getSystemProperty(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float getRomVersion(Context context) {
        return DisplayUtils.getRomVersion(context);
    }

    /**
     * The ROM theme's badge colours for a badge style, {background, text}; null when the theme
     * gives none (off the maker's ROM), so the badge keeps its own colour resources.
     */
    public static int[] getBadgeColors(Context context, int styleRes, float density) {
        return null;
    }

    public static int getDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    /** A duration from the theme attribute, or the default. */
    public static int resolveThemeDuration(Context context, int attr, int defaultValue) {
        TypedValue value = new TypedValue();
        // Only a plain decimal integer counts. References are followed first, and any other
        // resolved type, such as a dimension or string, falls back to the default.
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_DEC) {
            return value.data;
        }
        return defaultValue;
    }

    // ---- font-size level

    private static float scaleOf(int level) {
        // Level 6 gives 1 + 2 * 0.15 = 1.3 and level 2 gives 1 - 2 * 0.1 = 0.8; level 4 is 1.0
        // from either branch.
        return level >= 4 ? 1f + (level - 4) * 0.15f : 1f - (4 - level) * 0.1f;
    }

    /** The font-size level of the system font scale. */
    public static int getFontLevel(Context context) {
        float scale = context.getResources().getConfiguration().fontScale;
        if (scale >= 1f) {
            // Scales between levels round to the nearest one: 1.2 gives 4 + round(1.33) = 5, and
            // 1.3 gives 6.
            return 4 + Math.round((scale - 1f) / 0.15f);
        }
        // A scale of 0.9 gives 4 - round(1.0) = 3.
        return 4 - Math.round((1f - scale) / 0.1f);
    }

    public static int getDisplayLevel(Context context) {
        return getFontLevel(context);
    }

    /** Keeps the text from growing past the size of the given level. */
    public static void limitFontLevel(Context context, TextView view, int level) {
        if (context == null || view == null) return;
        float scale = context.getResources().getConfiguration().fontScale;
        float cap = scaleOf(level);
        // This only ever shrinks text; at or below the cap the size is left as set.
        if (scale > cap) {
            // The current pixel size is taken to be the base size times fontScale. At scale 1.3
            // with a level-5 cap, 20.8 px becomes 20.8 / 1.3 * 1.15 = 18.4 px. The new size is in
            // pixels, so it no longer follows later font-scale changes.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() / scale * cap);
        }
    }

    public static void limitFontLevel(Context context, List<? extends TextView> views, int level) {
        if (views == null) return;
        for (TextView v : views) {
            limitFontLevel(context, v, level);
        }
    }

    public static void limitFontScale(Context context, TextView view, int level) {
        limitFontLevel(context, view, level);
    }

    public static void limitDisplayLevel(Context context, TextView view, int level) {
        limitFontLevel(context, view, level);
    }

    public static void setFontLevel(Context context, TextView view, int level) {
        limitFontLevel(context, view, level);
    }

    public static void applyFontLevel(Context context, TextView view, int level) {
        limitFontLevel(context, view, level);
    }

    // ---- language and layout

    public static String getSystemLanguage(Context context) {
        // Only the first locale is used, and its language code is lowercase, so every "zh" region
        // compares equal.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    public static boolean isChineseLanguage(Context context) {
        return "zh".equals(getSystemLanguage(context));
    }

    public static boolean isChineseLocale(Context context) {
        return isChineseLanguage(context);
    }

    public static boolean isRtlLayout(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Tablets: smallest width of 600 dp or more. */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Narrow screens (under 360 dp wide), where rows put their parts on two lines. */
    public static boolean isNarrowLayout(Context context) {
        return context.getResources().getConfiguration().screenWidthDp < 360;
    }

    /** Compact layouts: narrow screens or enlarged text. */
    public static boolean isCompactLayout(Context context) {
        // Levels above 5 start at a font scale of about 1.225, where getFontLevel rounds up to 6.
        return isNarrowLayout(context) || getFontLevel(context) > 5;
    }

    // ---- accessibility

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // A missing accessibility service counts as disabled.
        return am != null && am.isEnabled();
    }

    /** Whether the platform offers high-contrast text. */
    public static boolean isHighTextSupported(Context context) {
        return context != null;
    }

    /** Whether the user turned on high-contrast text. */
    public static boolean isHighTextEnabled(Context context) {
        // An absent setting reads as 0, so the answer is false until the user turns it on.
        return context != null
                && Settings.Secure.getInt(context.getContentResolver(), "high_text_contrast_enabled", 0) == 1;
    }

    // ---- effects the maker's framework draws (not available here)

    public static boolean isAmbientEffectSupported() {
        return false;
    }

    public static boolean isFabHighlightEnabled() {
        return false;
    }
}

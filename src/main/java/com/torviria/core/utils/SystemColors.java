package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * System colour and corner ("fillet") state of the widget library. {@link #systemColorsOn} says whether the
 * system colours apply; {@link #refresh()} refreshes {@link #systemColor}, {@link #primaryColor}, {@link #cornerLevel} and {@link #cornerRadius}.
 * This platform has no system colour service: the app's theme colours and the default corner
 * level stand in.
 */
public final class SystemColors {

    /** Whether system (dynamic) colours are in force. */
    public static boolean systemColorsOn = false;
    /** The system colour, 0 while none is set. */
    public static int systemColor;
    /** The primary colour. */
    public static int primaryColor = 0xFF456FFF;
    /** The system corner level, -1 while none is set. */
    public static int cornerLevel = -1;
    /** The corner radius of the system corner level, -1 while none is set. */
    public static int cornerRadius = -1;

    /**
     * Same value as the initial primaryColor; themePrimary falls back to it.
     */
    private static final int DEFAULT_PRIMARY = 0xFF456FFF;

    private SystemColors() {
    }

    /** Re-reads the system colour and corner state. */
    public static void refresh() {
        // Copies primaryColor only while systemColorsOn is set; otherwise 0, which applyColors
        // treats as no system colour.
        systemColor = systemColorsOn ? primaryColor : 0;
    }

    /** Whether the system colour follows the wallpaper/theme (the switch behind {@link #systemColorsOn}). */
    public static boolean followsSystemColor() {
        return systemColorsOn;
    }

    /** Whether a system colour set is the special one (its last two entries equal). */
    public static boolean isSpecialColorSet(int[] colors) {
        // Null arrays and arrays with fewer than four entries are never special; {a, b, c, c} is
        // special.
        return colors != null && colors.length >= 4 && colors[2] == colors[3];
    }

    /** The colour made opaque. */
    public static int opaque(int color) {
        // ORing sets the alpha byte to 0xFF and keeps the RGB.
        return color | 0xFF000000;
    }

    /** The colour as the system shows it: with its alpha halved, as the old theme drew strokes. */
    public static int halfAlpha(int color) {
        return NullSafeViews.multiplyAlpha(0.5f, color);
    }

    /** The theme's primary colour ({@code colorPrimary}), else the default primary. */
    public static int themePrimary(Context context) {
        TypedValue tv = new TypedValue();
        // A null context, or a value that does not resolve to a colour int, gives the default.
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.colorPrimary, tv, true)
                && tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return tv.data;
        }
        return DEFAULT_PRIMARY;
    }

    /**
     * The corner radius in pixels for a control type (100 cards and sheets, 101 buttons, 102 and
     * 103 small controls) at the default corner level.
     */
    public static int radiusFor(Context context, int type) {
        // Level 3 keeps the base size, so type 100 gives 16 dp.
        return radiusAtLevel(context, type, true, 3);
    }

    /**
     * Unknown types take 6 dp. Level 1 or below halves the size, level 4 or above multiplies it by
     * 1.5. Type 100 at level 4 and density 2.0 gives 16 × 1.5 × 2 = 48 px. The context must not be
     * null.
     */
    public static int radiusAtLevel(Context context, int type, boolean follow, int level) {
        float dp;
        switch (type) {
            case 100:
                dp = 16;
                break;
            case 101:
                dp = 12;
                break;
            case 102:
                dp = 8;
                break;
            default:
                dp = 6;
        }
        if (level <= 1) {
            dp /= 2;
        } else if (level >= 4) {
            dp *= 1.5f;
        }
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Applies the system colours (or the defaults) to a view that follows them. */
    public static void applyColors(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback) {
        applyColors(context, follow, callback, 0);
    }

    public static void applyColors(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback, int uiMode) {
        // With no callback nothing is applied.
        if (callback == null) {
            return;
        }
        // Refreshes first so systemColor matches the current systemColorsOn.
        refresh();
        // Defaults apply when the view does not follow, system colours are off, or no system
        // colour is set.
        if (!follow || !systemColorsOn || systemColor == 0) {
            callback.setViewDefaultColor();
            return;
        }
        // A null context counts as day mode.
        boolean night = context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // The last two entries are equal only when systemColor is white, so only then does
        // isSpecialColorSet hold for this set.
        int[] colors = {systemColor, systemColor, systemColor, Color.WHITE};
        if (night) {
            callback.setSystemColorNightModeRom14(colors);
        } else {
            callback.setSystemColorByDayModeRom14(colors);
        }
    }
}

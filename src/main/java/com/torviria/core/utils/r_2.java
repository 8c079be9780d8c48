package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * System colour and corner ("fillet") state of the widget library. {@link #a_4} says whether the
 * system colours apply; {@link #h()} refreshes {@link #b}, {@link #d}, {@link #i} and {@link #j}.
 * This platform has no system colour service: the app's theme colours and the default corner
 * level stand in.
 */
public final class r_2 {

    /** Whether system (dynamic) colours are in force. */
    public static boolean a_4 = false;
    /** The system colour, 0 while none is set. */
    public static int b;
    /** The primary colour. */
    public static int d = 0xFF456FFF;
    /** The system corner level, -1 while none is set. */
    public static int i = -1;
    /** The corner radius of the system corner level, -1 while none is set. */
    public static int j = -1;

    private static final int DEFAULT_PRIMARY = 0xFF456FFF;

    private r_2() {
    }

    /** Re-reads the system colour and corner state. */
    public static void h() {
        b = a_4 ? d : 0;
    }

    /** Whether the system colour follows the wallpaper/theme (the switch behind {@link #a_4}). */
    public static boolean k() {
        return a_4;
    }

    /** Whether a system colour set is the special one (its last two entries equal). */
    public static boolean j(int[] colors) {
        return colors != null && colors.length >= 4 && colors[2] == colors[3];
    }

    /** The colour made opaque. */
    public static int l(int color) {
        return color | 0xFF000000;
    }

    /** The colour as the system shows it: with its alpha halved, as the old theme drew strokes. */
    public static int c(int color) {
        return NullSafeViews.multiplyAlpha(0.5f, color);
    }

    /** The theme's primary colour ({@code colorPrimary}), else the default primary. */
    public static int g(Context context) {
        TypedValue tv = new TypedValue();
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
    public static int d(Context context, int type) {
        return e(context, type, true, 3);
    }

    public static int e(Context context, int type, boolean follow, int level) {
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
    public static void m(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback) {
        n(context, follow, callback, 0);
    }

    public static void n(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback, int uiMode) {
        if (callback == null) {
            return;
        }
        h();
        if (!follow || !a_4 || b == 0) {
            callback.setViewDefaultColor();
            return;
        }
        boolean night = context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        int[] colors = {b, b, b, Color.WHITE};
        if (night) {
            callback.setSystemColorNightModeRom14(colors);
        } else {
            callback.setSystemColorByDayModeRom14(colors);
        }
    }
}

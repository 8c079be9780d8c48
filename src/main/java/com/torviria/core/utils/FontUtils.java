package com.torviria.core.utils;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Font sizes that follow the system font scale only up to a level: level 50..70 caps the scale
 * (50 at 1.0, 60 at 1.15, 70 at 1.3 and so on).
 */
public final class FontUtils {

    private FontUtils() {
    }

    /** Keeps the text size from growing past the scale of the given level. */
    public static void setFontLevel(TextView view, int level) {
        if (view == null) return;
        float fontScale = view.getResources().getConfiguration().fontScale;
        float cap = level >= 50 ? 1f + (level - 50) * 0.015f : 1f + Math.max(0, level - 1) * 0.15f;
        if (fontScale > cap) {
            float px = view.getTextSize() / fontScale * cap;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    /** Labels of the phone's bottom bar: regular weight. */
    public static void applyPhoneFont(TextView view) {
        q_2.p(view, 400);
    }

    /** Labels of the tablet's bottom bar: medium weight. */
    public static void applyTabletFont(TextView view) {
        q_2.p(view, 500);
    }
}

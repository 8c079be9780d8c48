package com.torviria.core.utils;

import android.content.Context;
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
        float cap = levelScale(level);
        if (fontScale > cap) {
            // Undoes the current scale, then applies the cap: 32px at scale 2.0 with cap 1.3
            // becomes 20.8px.
            float px = view.getTextSize() / fontScale * cap;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    /** The size {@code textSize} (unscaled) takes under the system font scale, capped at the level's scale. */
    public static float getFontSizeIfNeeded(Context context, int level, float textSize) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        // Multiplies by the smaller of the system scale and the cap, so a system scale below 1
        // still shrinks the text.
        return textSize * Math.min(fontScale, levelScale(level));
    }

    private static float levelScale(int level) {
        // From level 50 each step adds 0.015 (60 gives 1.15). Below 50 each step above 1 adds 0.15
        // (3 gives 1.3). Levels 0 and 1 give 1.0.
        return level >= 50 ? 1f + (level - 50) * 0.015f : 1f + Math.max(0, level - 1) * 0.15f;
    }

    /** Labels of the phone's bottom bar: regular weight. */
    public static void applyPhoneFont(TextView view) {
        FontWeights.setWeight(view, 400);
    }

    /** Labels of the tablet's bottom bar: medium weight. */
    public static void applyTabletFont(TextView view) {
        FontWeights.setWeight(view, 500);
    }
}

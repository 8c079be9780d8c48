package com.torviria.core.utils;

import android.widget.TextView;

/** Font weights of toolbar titles. */
public final class ViewMotionUtils {

    private ViewMotionUtils() {
    }

    public static void setFontWeight(TextView view, int weight) {
        q_2.p(view, weight);
    }

    public static void setDefaultFontWeight(TextView view) {
        // q_2.p reads weights in hundreds, and 500 is medium.
        q_2.p(view, 500);
    }

    /**
     * level goes to q_2.p unchanged, so a value under 100 is read in tens.
     */
    public static void setFontWeightByRom(TextView view, int level) {
        q_2.p(view, level);
    }
}

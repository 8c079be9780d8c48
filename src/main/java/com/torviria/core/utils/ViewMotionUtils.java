/*
 * Static helpers that set a TextView's weight through FontWeights.setWeight; the default uses
 * weight 500, and the ROM variant passes its level straight through as the weight.
 */
package com.torviria.core.utils;

import android.widget.TextView;

/** Font weights of toolbar titles. */
public final class ViewMotionUtils {

    private ViewMotionUtils() {
    }

    public static void setFontWeight(TextView view, int weight) {
        FontWeights.setWeight(view, weight);
    }

    public static void setDefaultFontWeight(TextView view) {
        FontWeights.setWeight(view, 500);
    }

    public static void setFontWeightByRom(TextView view, int level) {
        FontWeights.setWeight(view, level);
    }
}

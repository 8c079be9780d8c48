/*
 * Every setter hands its value to FontWeights.setWeight, which skips a null view, multiplies
 * values under 100 by ten, clamps the result to 1..1000 and applies a default-family typeface of
 * that weight.
 */
package com.torviria.core.utils;

import android.widget.TextView;

/** Font weights of texts (100..900; values under 100 are tens, 50 is 500). */
public final class FontWeightUtils {

    private FontWeightUtils() {
    }

    public static void setFontWeight(TextView view, int weight) {
        FontWeights.setWeight(view, weight);
    }

    public static void setFontWeightCompat(TextView view, int weight) {
        FontWeights.setWeight(view, weight);
    }

    public static void applyFontWeight(TextView view, int weight) {
        FontWeights.setWeight(view, weight);
    }

    public static void setWeightLevel(TextView view, int level) {
        // A level follows the weight rule: 60 becomes 600, while 6 becomes only 60.
        FontWeights.setWeight(view, level);
    }

    public static void setDefaultWeight(TextView view) {
        FontWeights.setWeight(view, 400);
    }

    public static void setRegularWeight(TextView view) {
        FontWeights.setWeight(view, 400);
    }

    public static void setMediumWeight(TextView view) {
        FontWeights.setWeight(view, 500);
    }
}

/*
 * Every method forwards to FontWeights.setWeight: applyFont, applyDefaultStyle and
 * applyAdaptiveStyle pass 400, applyMediumStyle passes 500, and setFontWeight and applyWeight pass
 * the caller's weight.
 */
package com.torviria.core.utils;

import android.widget.TextView;

/** Text styles of list items and tips: titles medium, summaries regular. */
public final class TextStyleUtils {

    private TextStyleUtils() {
    }

    public static void setFontWeight(TextView view, int weight) {
        FontWeights.setWeight(view, weight);
    }

    public static void applyWeight(TextView view, int weight) {
        FontWeights.setWeight(view, weight);
    }

    public static void applyFont(TextView view) {
        FontWeights.setWeight(view, 400);
    }

    public static void applyDefaultStyle(TextView view) {
        FontWeights.setWeight(view, 400);
    }

    public static void applyAdaptiveStyle(TextView view) {
        FontWeights.setWeight(view, 400);
    }

    public static void applyMediumStyle(TextView view) {
        FontWeights.setWeight(view, 500);
    }
}

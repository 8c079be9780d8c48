/*
 * Forwards to FontWeights.setWeight: titles get 500, descriptions 400, and setFontWeight passes
 * the caller's weight through unchanged.
 */
package com.torviria.core.utils;

import android.widget.TextView;

/** Font weights of card titles and descriptions. */
public final class TextWeightUtils {

    private TextWeightUtils() {
    }

    public static void setFontWeight(TextView view, int weight) {
        FontWeights.setWeight(view, weight);
    }

    public static void applyTitleWeight(TextView view) {
        FontWeights.setWeight(view, 500);
    }

    public static void applyDescriptionWeight(TextView view) {
        FontWeights.setWeight(view, 400);
    }
}

package com.torviria.core.utils;

import android.widget.TextView;

/** Font weights of card titles and descriptions. */
public final class TextWeightUtils {

    private TextWeightUtils() {
    }

    public static void setFontWeight(TextView view, int weight) {
        q_2.p(view, weight);
    }

    /**
     * Titles take 500 and descriptions 400, as in TextStyleUtils.
     */
    public static void applyTitleWeight(TextView view) {
        q_2.p(view, 500);
    }

    public static void applyDescriptionWeight(TextView view) {
        q_2.p(view, 400);
    }
}

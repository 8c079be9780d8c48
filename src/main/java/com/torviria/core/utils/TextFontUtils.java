/*
 * Sets text weights through FontWeights, with named shortcuts for the weights 400, 500, 600 and
 * 700, and sets letter spacing.
 */
package com.torviria.core.utils;

import android.widget.TextView;

/** Font weights and letter spacing of texts. */
public final class TextFontUtils {

    private TextFontUtils() {
    }

    public static void setFontWeight(TextView view, int weight) {
        FontWeights.setWeight(view, weight);
    }

    public static void setRegularFont(TextView view) {
        FontWeights.setWeight(view, 400);
    }

    public static void setMediumFont(TextView view) {
        FontWeights.setWeight(view, 500);
    }

    public static void setSemiBoldFont(TextView view) {
        FontWeights.setWeight(view, 600);
    }

    public static void setBoldFont(TextView view) {
        FontWeights.setWeight(view, 700);
    }

    /** Letter spacing in thousandths of an em (60 is 0.06 em). */
    public static void setTextTracking(TextView view, int tracking) {
        // A null view is skipped. For example, 60 becomes 0.06f, and negative values tighten the
        // spacing.
        if (view != null) view.setLetterSpacing(tracking / 1000f);
    }
}

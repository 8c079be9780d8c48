package com.torviria.core.utils;

import android.widget.TextView;

/** Font weights of texts (100..900; values under 100 are tens, 50 is 500). */
public final class FontWeightUtils {

    private FontWeightUtils() {
    }

    /**
     * setFontWeight, setFontWeightCompat and applyFontWeight make the same call and differ in name
     * only.
     */
    public static void setFontWeight(TextView view, int weight) {
        q_2.p(view, weight);
    }

    public static void setFontWeightCompat(TextView view, int weight) {
        q_2.p(view, weight);
    }

    public static void applyFontWeight(TextView view, int weight) {
        q_2.p(view, weight);
    }

    /**
     * The level goes on as the weight unchanged.
     */
    public static void setWeightLevel(TextView view, int level) {
        q_2.p(view, level);
    }

    /**
     * setDefaultWeight and setRegularWeight both set 400.
     */
    public static void setDefaultWeight(TextView view) {
        q_2.p(view, 400);
    }

    public static void setRegularWeight(TextView view) {
        q_2.p(view, 400);
    }

    public static void setMediumWeight(TextView view) {
        q_2.p(view, 500);
    }
}

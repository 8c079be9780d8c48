package com.torviria.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Font weights of the widget library's texts: setRegular and setBody body text, setListTitle list titles,
 * setEmphasis emphasised buttons, setDialogTitle dialog titles; setWeight and setWeightLevel set a given weight.
 */
public final class FontWeights {

    private FontWeights() {
    }

    /** A typeface of the given weight (100..900). */
    public static Typeface typefaceOf(int weight) {
        // Clamped to 1..1000, the range Typeface.create takes. false keeps the face upright.
        return Typeface.create(Typeface.DEFAULT, Math.max(1, Math.min(1000, weight)), false);
    }

    /** Whether text weights follow the system font settings. */
    public static boolean followsSystem() {
        // Always true; nothing here reads the system settings.
        return true;
    }

    public static void setWeight(TextView view, int weight) {
        if (view != null) {
            // Weights under 100 are given in tens (60 is 600).
            view.setTypeface(typefaceOf(weight < 100 ? weight * 10 : weight));
        }
    }

    public static void setWeightLevel(TextView view, int weightLevel) {
        setWeight(view, weightLevel);
    }

    public static void setRegular(TextView view) {
        setWeight(view, 400);
    }

    public static void setBody(TextView view) {
        setWeight(view, 400);
    }

    public static void setListTitle(TextView view) {
        setWeight(view, 500);
    }

    public static void setEmphasis(TextView view) {
        setWeight(view, 600);
    }

    public static void setDialogTitle(TextView view) {
        setWeight(view, 700);
    }
}

package com.torviria.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Font weights of the widget library's texts: k and l body text, m list titles, n emphasised
 * buttons, o dialog titles; p and r set a given weight.
 */
public final class q_2 {

    private q_2() {
    }

    /** A typeface of the given weight (100..900). */
    public static Typeface g(int weight) {
        // Weights outside 1..1000 are clamped to that range, which is what Typeface.create
        // accepts.
        return Typeface.create(Typeface.DEFAULT, Math.max(1, Math.min(1000, weight)), false);
    }

    /** Whether text weights follow the system font settings. */
    public static boolean s() {
        // Always true.
        return true;
    }

    public static void p(TextView view, int weight) {
        // Null views are ignored. The typeface is built from Typeface.DEFAULT, so a custom family
        // or italic style on the view is replaced.
        if (view != null) {
            // Weights under 100 are given in tens (60 is 600).
            view.setTypeface(g(weight < 100 ? weight * 10 : weight));
        }
    }

    public static void r(TextView view, int weightLevel) {
        // weightLevel follows p's rule: a value under 100 is read in tens, so 7 becomes 70, not
        // 700.
        p(view, weightLevel);
    }

    public static void k(TextView view) {
        p(view, 400);
    }

    public static void l(TextView view) {
        p(view, 400);
    }

    public static void m(TextView view) {
        p(view, 500);
    }

    public static void n(TextView view) {
        p(view, 600);
    }

    public static void o(TextView view) {
        p(view, 700);
    }
}

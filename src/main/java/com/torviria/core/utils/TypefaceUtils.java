/*
 * Maps a font weight to a Typeface, building each one once through FontWeights.typefaceOf and
 * reusing it from a concurrent map. The text-view setters route through that lookup, and weights
 * given in hundredths are scaled up first.
 */
package com.torviria.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.concurrent.ConcurrentHashMap;

/** Typefaces by weight, made once and kept in {@link #cache}. */
public final class TypefaceUtils {

    /**
     * Shared by every caller; computeIfAbsent on a ConcurrentHashMap runs the factory at most once
     * per weight, even when threads race.
     */
    public static final ConcurrentHashMap<Integer, Typeface> cache = new ConcurrentHashMap<>();

    private TypefaceUtils() {
    }

    public static Typeface of(int weight) {
        return cache.computeIfAbsent(weight, FontWeights::typefaceOf);
    }

    public static void setFontWeight(TextView view, int weight) {
        // Weights below 100 are multiplied by ten, e.g. 50 becomes 500 and 40 becomes 400, so both
        // scales reach the same cache entry; a null view is skipped.
        if (view != null) view.setTypeface(of(weight < 100 ? weight * 10 : weight));
    }

    public static void setTitleFont(TextView view) {
        setFontWeight(view, 500);
    }

    public static void setSummaryFont(TextView view) {
        setFontWeight(view, 400);
    }
}

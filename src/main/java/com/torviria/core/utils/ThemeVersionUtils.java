/*
 * Keeps one version string per view in a shared static map; setComponentVersion writes or clears
 * it and getVersionOf reads it. Every other view setter forwards to setComponentVersion unchanged,
 * except setVersion(View, String), which always marks. The text and colour helpers do not touch
 * the map.
 */
package com.torviria.core.utils;

import android.graphics.Color;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Records which version of the widget library drew a view (the maker's design tools read it).
 * The version is kept per view; {@link #getVersionOf(View)} reads it back.
 */
public final class ThemeVersionUtils {

    /**
     * Weak keys let a marked view still be garbage collected; the map is not thread-safe by
     * itself, so each access holds its lock.
     */
    private static final Map<View, String> VERSIONS = new WeakHashMap<>();

    private ThemeVersionUtils() {
    }

    /** Marks the view with the library version, or clears the mark. */
    public static void setComponentVersion(View view, boolean mark, String version) {
        // A null view is ignored, so it is never stored as a key.
        if (view == null) {
            return;
        }
        synchronized (VERSIONS) {
            if (mark) {
                // A repeat mark replaces the earlier version; a null version is stored too and
                // reads back like no mark.
                VERSIONS.put(view, version);
            } else {
                // Clearing an unmarked view does nothing.
                VERSIONS.remove(view);
            }
        }
    }

    /**
     * Returns null for views never marked, cleared or collected.
     */
    public static String getVersionOf(View view) {
        synchronized (VERSIONS) {
            return VERSIONS.get(view);
        }
    }

    /**
     * A shortcut that always marks.
     */
    public static void setVersion(View view, String version) {
        setComponentVersion(view, true, version);
    }

    public static void setVersion(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }

    public static void applyThemeVersion(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }

    public static void bindVersion(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }

    public static void markComponentVersion(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }

    public static void markVersion(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }

    public static void recordVersion(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }

    public static void register(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }

    public static void registerThemeVersion(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }

    public static void registerVersion(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }

    public static void setComponentTag(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }

    public static void setVersionTag(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }

    public static void setViewFlag(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }

    public static void setViewVersion(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }

    public static void setWidgetVersion(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }

    /** The text a version mark shows ("V" and the version). */
    public static String getVersionText(String version) {
        // A null version gives "Vnull" through string concatenation.
        return "V" + version;
    }

    /** The colour a version mark is drawn in. */
    public static int getVersionColor(String version) {
        // The version is ignored, so every mark is red.
        return Color.RED;
    }

    /**
     * Only records or clears the version, like the other aliases.
     */
    public static void setAlphaNineAreaEnable(View view, boolean mark, String version) {
        setComponentVersion(view, mark, version);
    }
}

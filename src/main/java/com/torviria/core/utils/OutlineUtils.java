/*
 * Forwards to RoundRects.roundRectPath, which resets the given path (or makes one when null) and
 * gives each chosen corner the radius and the rest zero.
 */
package com.torviria.core.utils;

import android.graphics.Path;

/** Round-rectangle paths with chosen round corners. */
public final class OutlineUtils {

    private OutlineUtils() {
    }

    public static Path getRoundRectPath(Path path, float left, float top, float right, float bottom, float radius,
                                        boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        return RoundRects.roundRectPath(path, left, top, right, bottom, radius, topLeft, topRight, bottomRight, bottomLeft);
    }
}

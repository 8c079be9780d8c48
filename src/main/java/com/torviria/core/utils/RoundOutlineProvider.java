/*
 * Builds a view outline from the view's current size, giving the chosen corners the radius and
 * leaving the others square.
 */
package com.torviria.core.utils;

import android.graphics.Outline;
import android.graphics.Path;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * An outline with the given corner radius on the chosen corners (top-left, top-right,
 * bottom-left, bottom-right); the view clips to it when clipToOutline is on.
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final float radius;
    public final boolean topLeft;
    public final boolean topRight;
    public final boolean bottomLeft;
    public final boolean bottomRight;

    public RoundOutlineProvider(float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.radius = radius;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int w = view.getWidth();
        int h = view.getHeight();
        // When all four corners are round, the plain round-rect outline is enough; setPath is only
        // needed for mixed corners.
        if (topLeft && topRight && bottomLeft && bottomRight) {
            outline.setRoundRect(0, 0, w, h, radius);
            return;
        }
        Path path = new Path();
        float tl = topLeft ? radius : 0;
        float tr = topRight ? radius : 0;
        float bl = bottomLeft ? radius : 0;
        float br = bottomRight ? radius : 0;
        // Each corner takes an x and a y radius in the order top-left, top-right, bottom-right,
        // bottom-left: only the top corners at 12 give {12,12,12,12,0,0,0,0}.
        path.addRoundRect(0, 0, w, h, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        outline.setPath(path);
    }
}

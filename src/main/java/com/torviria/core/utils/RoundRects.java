package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Round-rectangle drawing, paths and outlines of the widget library. */
public final class RoundRects {

    private RoundRects() {
    }

    /** Draws a round rectangle with the given corner radii. */
    public static void draw(Canvas canvas, float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
        canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
    }

    /**
     * Draws a rectangle whose four corners (top-left, top-right, bottom-right, bottom-left) have
     * the given radii.
     */
    public static void drawCorners(Canvas canvas, float left, float top, float right, float bottom, float[] radii, Paint paint, boolean antiAlias) {
        paint.setAntiAlias(antiAlias);
        // A new path is built on each call. The paint keeps the new anti-alias setting after the
        // call returns.
        canvas.drawPath(roundRectPath(null, left, top, right, bottom, radii), paint);
    }

    private static Path roundRectPath(Path path, float left, float top, float right, float bottom, float[] radii) {
        Path p = path == null ? new Path() : path;
        p.reset();
        // addRoundRect takes an x and a y radius per corner, so each radius is doubled: {3,5,0,0}
        // becomes {3,3,5,5,0,0,0,0}.
        float[] r8 = new float[8];
        for (int k = 0; k < 4; k++) {
            // A null or short radii array gives square corners for the missing entries.
            float r = radii != null && radii.length > k ? radii[k] : 0f;
            r8[2 * k] = r;
            r8[2 * k + 1] = r;
        }
        p.addRoundRect(new RectF(left, top, right, bottom), r8, Path.Direction.CW);
        return p;
    }

    /** A round-rectangle path whose chosen corners (top-left, top-right, bottom-right, bottom-left) are round. */
    public static Path roundRectPath(Path path, float left, float top, float right, float bottom, float radius,
                         boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        // The array follows the helper's corner order: top-left, top-right, bottom-right,
        // bottom-left.
        return roundRectPath(path, left, top, right, bottom, new float[]{
                topLeft ? radius : 0f, topRight ? radius : 0f, bottomRight ? radius : 0f, bottomLeft ? radius : 0f});
    }

    /** A round-rectangle path from left to right, the full height, every corner round. */
    public static Path fullHeightPath(float left, float right, float height, float radius) {
        // Top is always 0, so the path starts at the top edge of whatever it is drawn in.
        return roundRectPath(null, left, 0f, right, height, radius, true, true, true, true);
    }

    /** Sets a round-rectangle outline; false when the view has no size yet. */
    public static boolean setOutline(Outline outline, int width, int height, float radius, View view) {
        // A zero or negative size leaves the outline untouched.
        if (width <= 0 || height <= 0) {
            return false;
        }
        outline.setRoundRect(0, 0, width, height, radius);
        return true;
    }

    /** Clips the view to its bounds with rounded corners of the given radius. */
    public static void clipRound(View view, float radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The size is read on every outline query, so later layouts are followed; the
                // outline stays empty until the view has a size.
                if (!setOutline(outline, v.getWidth(), v.getHeight(), radius, v)) {
                    outline.setEmpty();
                }
            }
        });
        // Clipping needs both the provider and this flag. invalidateOutline applies the new
        // provider at once, and the radius is fixed when the provider is created.
        view.setClipToOutline(true);
        view.invalidateOutline();
    }
}

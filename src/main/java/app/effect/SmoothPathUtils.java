/*
 * Builds closed rounded-rectangle outlines into an Android Path and samples paths into point
 * lists. addSmoothRoundRect uses smooth corners when the rect is big enough for the radius: each
 * corner is a cubic curve into a short circular arc and another cubic back out. Otherwise it falls
 * back to plain quarter-circle arcs. splitPathToPoints walks every contour with PathMeasure and
 * returns one flat x,y Float array per contour.
 */
package app.effect;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import java.util.ArrayList;

/** Builds rounded-rect paths with smooth corners made of curves and arcs, and samples paths into points. */
public abstract class SmoothPathUtils {
    public static final double cosAngle = Math.cos(0.4363323129985824);
    public static final double sinAngle = Math.sin(0.4363323129985824);
    public static final RectF tempRect = new RectF();

    /** Adds a rounded rect to the path, using smooth corners when the rect is large enough for the radius. */
    public static void addSmoothRoundRect(Path path, float left, float top,
                                          float right, float bottom, float radius) {
        Path p = path;
        if (path == null) {
            p = new Path();
        } else {
            path.reset();
        }

        float w = right - left;
        float h = bottom - top;
        // A negative width or height leaves the passed path reset and empty.
        if (w < 0.0F || h < 0.0F) return;

        // Smooth corners need 2.2 radii to fit in both width and height; for example, a 100 by 100
        // rect accepts a radius up to about 45, and larger radii fall through to the plain arcs
        // below.
        if (!(radius * 2.2F > w) && !(radius * 2.2F > h)) {
            // dx and dy offset a point on the corner's circle from the rect corner, so each entry
            // curve ends on that circle.
            float dx = (float) ((double) radius - (double) radius * cosAngle);
            float dy = (float) ((double) radius - (double) radius * sinAngle);
            float tx = -0.008F * radius;
            float ty = 0.4F * radius;
            float r = 1.1F * radius;
            float smallDim = Math.min(w, h);
            // When the shorter side exceeds 2.6 radii, the corner blends in over a longer stretch:
            // radius 30 in a 100 by 100 rect gives r 39 and ty 18.3 instead of r 33 and ty 12.
            if (2.6F * radius < smallDim) {
                tx = radius * -0.013F;
                ty = radius * 0.61F;
                r = radius * 1.3F;
            }

            p.moveTo(left, top + r);
            p.cubicTo(left, top + r - ty, left + dx - tx, top + dy, left + dx, top + dy);
            // Each corner arc sweeps 40 degrees centred on the corner diagonal (205 to 245 here).
            // The cubics on either side of it meet the straight edges at distance r from the
            // corner.
            p.arcTo(new RectF(left, top, left + radius * 2.0F, top + radius * 2.0F), 205.0F, 40.0F);
            p.cubicTo(left + dy, top + dx - tx, left + r - ty, top, left + r, top);
            p.lineTo(right - r, top);
            p.cubicTo(right - r + ty, top, right - dy, top + dx - tx, right - dy, top + dx);
            p.arcTo(new RectF(right - radius * 2.0F, top, right, top + radius * 2.0F), 295.0F, 40.0F);
            p.cubicTo(right - dx + tx, top + dy, right, top + r - ty, right, top + r);
            p.lineTo(right, bottom - r);
            p.cubicTo(right, bottom - r + ty, right - dx + tx, bottom - dy, right - dx, bottom - dy);
            p.arcTo(new RectF(right - radius * 2.0F, bottom - radius * 2.0F, right, bottom), 25.0F, 40.0F);
            p.cubicTo(right - dy, bottom - dx + tx, right - r + ty, bottom, right - r, bottom);
            p.lineTo(left + r, bottom);
            p.cubicTo(left + r - ty, bottom, left + dy, bottom - dx + tx, left + dy, bottom - dx);
            p.arcTo(new RectF(left, bottom - radius * 2.0F, left + radius * 2.0F, bottom), 115.0F, 40.0F);
            p.cubicTo(left + dx - tx, bottom - dy, left, bottom - r + ty, left, bottom - r);
            p.lineTo(left, top + r);
            p.close();
        } else {
            p.reset();
            int intW = (int) w;
            int intH = (int) h;
            if (intW < 0 || intH < 0) return;

            float maxRadius = radius * 2.0F;
            float rr = radius;
            // Plain arcs need twice the radius to fit; otherwise the radius drops to half the
            // shorter truncated side, so 50 by 30 with radius 20 uses 15 and gives fully rounded
            // short ends.
            if (maxRadius > intW || maxRadius > intH) {
                rr = Math.min(intW, intH) / 2.0F;
            }

            p.moveTo(left, top + rr);
            p.arcTo(new RectF(left, top, left + rr * 2.0F, top + rr * 2.0F), 180.0F, 90.0F);
            p.lineTo(right - rr, top);
            p.arcTo(new RectF(right - rr * 2.0F, top, right, top + rr * 2.0F), 270.0F, 90.0F);
            p.lineTo(right, bottom - rr);
            p.arcTo(new RectF(right - rr * 2.0F, bottom - rr * 2.0F, right, bottom), 0.0F, 90.0F);
            p.lineTo(left + rr, bottom);
            p.arcTo(new RectF(left, bottom - rr * 2.0F, left + rr * 2.0F, bottom), 90.0F, 90.0F);
            p.lineTo(left, top + rr);
            p.close();
        }
    }

    /** Splits a path into polygonal point arrays sampled every 10px. */
    public static ArrayList splitPathToPoints(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        ArrayList polygons = new ArrayList();

        // The do-while handles the first contour before nextContour moves on to later ones.
        do {
            ArrayList points = new ArrayList();
            float length = pathMeasure.getLength();
            float[] pos = new float[2];
            float[] tan = new float[2];
            float[] lastPos = new float[2];
            float[] lastTan = new float[2];
            boolean pending = false;

            float d;
            // Samples every 10 units. While the tangent stays exactly equal, only the newest point
            // is held in lastPos, so a straight run collapses to its first point plus the point
            // just before the tangent changes.
            for (d = 0.0F; d < length; d += 10.0F) {
                pathMeasure.getPosTan(d, pos, tan);
                if (lastTan[0] == tan[0] && lastTan[1] == tan[1]) {
                    lastPos[0] = pos[0];
                    lastPos[1] = pos[1];
                    pending = true;
                } else {
                    lastTan[0] = tan[0];
                    lastTan[1] = tan[1];
                    if (pending) {
                        points.add(lastPos[0]);
                        points.add(lastPos[1]);
                        pending = false;
                    }
                    points.add(pos[0]);
                    points.add(pos[1]);
                }
            }

            // This test always holds, so the contour's end point is appended: length 25 gives
            // samples at 0, 10, 20 and then 25, and a zero-length contour gives only this point.
            if (d - 10.0F < length) {
                pathMeasure.getPosTan(length, pos, tan);
                points.add(pos[0]);
                points.add(pos[1]);
            }

            polygons.add(points.toArray(new Float[points.size()]));
        } while (pathMeasure.nextContour());
        return polygons;
    }
}

/*
 * One trail sample: its position, its creation time in milliseconds and its distance along the
 * path.
 */
package smear.effect;

import android.graphics.PointF;

public final class TrailPoint {
    public final PointF point;
    public final Long time;
    public final float distance;

    public TrailPoint(PointF point, Long time, float distance) {
        this.point = point;
        this.time = time;
        this.distance = distance;
    }
}

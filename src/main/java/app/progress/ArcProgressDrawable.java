/*
 * Draws a circular progress ring: a full track circle, then an indicator arc running clockwise
 * from the top for the current progress, with optional rounded caps at both ends. Progress comes
 * from the drawable level, where 0 to 10000 maps to 0 to 1. Sizes, track color and cap size are
 * read from the geometry's config, and the indicator color from this drawable's own config. Draw
 * writes derived values into the geometry before drawing with it.
 */
package app.progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ArcProgressDrawable extends Drawable {

    public final ArcConfig config;
    public final ArcGeometry geometry;
    public final Paint paint = new Paint();

    public float progress;

    public ArcProgressDrawable(ArcConfig config, ArcGeometry geometry) {
        this.config = config;
        this.geometry = geometry;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect canvasClipBounds = new Rect();
        // Nothing is drawn when the bounds are empty, the drawable is hidden or the canvas clip is
        // empty.
        if (getBounds().isEmpty() || !isVisible() || !canvas.getClipBounds(canvasClipBounds)) {
            return;
        }

        canvas.save();
        ArcConfig geometryConfig = geometry.config;
        // Centres the origin in the intrinsic box; e.g. size 100 and padding 4 give halfSize 54
        // inside a 108 box. Placement does not read getBounds.
        float halfSize = geometryConfig.size / 2f + geometryConfig.padding;
        canvas.translate(halfSize, halfSize);
        // Rotating by -90 degrees puts angle 0 at twelve o'clock.
        canvas.rotate(-90f);
        canvas.clipRect(-halfSize, -halfSize, halfSize, halfSize);
        // Here strokeWidth is the angle multiplier, fixed at 1, while strokeWidth2 is the real pen
        // width.
        geometry.strokeWidth = 1;
        geometry.strokeWidth2 = geometryConfig.strokeWidth * 1f;
        geometry.capSize = geometryConfig.capSize * 1f;
        // Centering the stroke on this radius keeps it inside size; e.g. size 100 and stroke 10
        // give radius 45 and an outer edge at 50.
        geometry.radius = (geometryConfig.size - geometryConfig.strokeWidth) / 2f;

        // Track: the full circle
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(geometry.config.trackColor);
        paint.setStrokeWidth(geometry.strokeWidth2);
        paint.setShader(null);
        canvas.drawArc(
                new RectF(
                        -geometry.radius, -geometry.radius,
                        geometry.radius, geometry.radius),
                0f,
                360f,
                false,
                paint);

        // Indicator: negative progress wraps around into [0, 1)
        float currentProgress = progress;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(config.indicatorColor);
        paint.setStrokeWidth(geometry.strokeWidth2);

        float startAngle = 0f * geometry.strokeWidth;
        // Negative progress wraps by adding 1; e.g. 0.25 sweeps 90 degrees and -0.25 sweeps 270.
        float sweepAngle = (!(currentProgress >= 0f) ? currentProgress + 1f : currentProgress)
                * 360f * geometry.strokeWidth;
        canvas.drawArc(
                new RectF(
                        -geometry.radius, -geometry.radius,
                        geometry.radius, geometry.radius),
                startAngle,
                sweepAngle,
                false,
                paint);
        // Caps are skipped when capSize is 0, and for a full ring, where both ends meet.
        if (geometry.capSize > 0 && Math.abs(sweepAngle) < 360) {
            paint.setStyle(Paint.Style.FILL);
            geometry.drawCap(canvas, paint, geometry.strokeWidth2, geometry.capSize, startAngle);
            geometry.drawCap(canvas, paint, geometry.strokeWidth2, geometry.capSize, startAngle + sweepAngle);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return geometry.config.size + geometry.config.padding * 2;
    }

    @Override
    public int getIntrinsicHeight() {
        return geometry.config.size + geometry.config.padding * 2;
    }


    @Override
    public boolean onLevelChange(int level) {
        // E.g. level 5000 gives progress 0.5, a 180-degree arc.
        progress = level / 10000f;
        invalidateSelf();
        return true;
    }

    @Override
    public void jumpToCurrentState() {
        progress = getLevel() / 10000f;
        invalidateSelf();
    }
}

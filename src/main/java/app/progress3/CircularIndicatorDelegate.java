/*
 * Draws a circular progress indicator on a canvas whose origin adjustCanvas moves to the
 * indicator's center and rotates so angle 0 points up. adjustCanvas must run first in each draw,
 * since it sets strokeWidth, arcLength, arcRadius and direction, which fillTrack, fillIndicator
 * and drawCap then read. fillIndicator draws an arc between two fractions of a turn with rounded
 * caps, or a rotated full ring shaded by a cached sweep gradient.
 */
package app.progress3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;

import app.color.ColorUtils;
import app.sps.DisplayUtils;

/**
 * Draws a circular indicator arc, or a full ring with a sweep gradient once both fractions reach 2.
 */
public final class CircularIndicatorDelegate extends AnimatedIconCallback {
    /**
     * Cached gradient for the full ring, rebuilt only when the color differs from gradientColor.
     */
    public SweepGradient sweepGradient;
    public int gradientColor = 0;

    // stroke width px
    public float strokeWidth;

    // progress arc
    public float arcLength;
    /**
     * Radius of the stroke's center line; at full size it is (indicatorSize - trackThickness) / 2,
     * which keeps the stroke inside indicatorSize.
     */
    public float arcRadius;

    /**
     * 1 or -1, multiplied into every angle so arcs run one way or the other.
     */
    public int direction = 1;

    public CircularIndicatorDelegate(BlankIconDrawable spec) {
        super(spec);
    }

    @Override
    public final void adjustCanvas(Canvas canvas, float fraction) {
        // With indicatorSize 48 and indicatorInset 4, halfspace is 28, so the origin moves to the
        // center of the 56-pixel box and the clip spans -28 to 28.
        float halfspace = spec.indicatorSize / 2f + spec.indicatorInset;
        float translateX = halfspace;
        float translateY = halfspace;

        canvas.translate(translateX, translateY);
        canvas.rotate(-90f);
        float l = -(halfspace);
        canvas.clipRect(l, l, halfspace, halfspace);

        // indicatorDirection 0 gives 1, any other value -1, and RTL flips the sign.
        direction = spec.indicatorDirection == 0 ? 1 : -1;
        if (DisplayUtils.isLayoutRtl()) {
            // RTL
            direction *= -1;
        }
        // Thickness and cap length scale with the grow fraction; at 0.5 a track thickness of 4
        // draws 2 pixels wide.
        strokeWidth = spec.trackThickness * fraction;
        arcLength = spec.cornerRadius * fraction;
        // With size 48 and thickness 4, arcRadius is 22; at fraction 0.5 the adjustment below
        // shifts it by 0.5 * 4 / 2 = 1, to 23 outward or 21 inward.
        arcRadius = (spec.indicatorSize - spec.trackThickness) / 2f;

        if ((drawable.isShowing() && spec.showAnimationBehavior == 2) || (drawable.isHiding() && spec.hideAnimationBehavior == 1)) {
            // Push the arc outward by the missing part of the thickness.
            arcRadius += (1f - fraction) * spec.trackThickness / 2f;
        } else if (drawable.isShowing() && spec.showAnimationBehavior == 1 || drawable.isHiding() && spec.hideAnimationBehavior == 2) {
            // Pull the arc inward by the missing part of the thickness.
            arcRadius -= (1f - fraction) * spec.trackThickness / 2f;
        }
    }

    @Override
    public final void fillIndicator(
            Canvas canvas,
            Paint paint,
            float startFraction,
            float endFraction,
            int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);

        float startAngle = 0;
        float sweepAngle = 0;

        // Both fractions at 2 or beyond: draw a full ring with a sweep gradient.
        int indicatorStatus = 0;
        if (startFraction >= 2 && endFraction >= 2) {
            indicatorStatus = 1;
        }

        if (indicatorStatus == 0) {
            // Angles are fractions of a turn: start 0.25 and end 0.5 give a start of 90 and a
            // sweep of 90 degrees, times direction. When the end has wrapped below the start one
            // turn is added, so start 0.9 and end 0.1 sweep (0.1 + 1 - 0.9) * 360 = 72.
            startAngle = startFraction * 360f * direction;
            if (endFraction >= startFraction) {
                sweepAngle = (endFraction - startFraction) * 360f * direction;
            } else {
                sweepAngle = (endFraction + 1 - startFraction) * 360f * direction;
            }

            RectF arcBounds = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
            // Caps are drawn only for a partial sweep and a positive arcLength, one at each end,
            // in the paint color; the fill style stays on the paint afterwards.
            if (arcLength > 0 && Math.abs(sweepAngle) < 360) {
                paint.setStyle(Paint.Style.FILL);
                // 画初始化起点
                drawCap(canvas, paint, strokeWidth, arcLength, startAngle);
                // 画目前终点
                drawCap(canvas, paint, strokeWidth, arcLength, startAngle + sweepAngle);
            }
        } else {
            sweepAngle = 360;

            // The ring turns by the part of startFraction above 2, so 2.25 rotates it a quarter
            // turn in the current direction.
            canvas.rotate((startFraction - 2) * 360f * direction);

            // Since sweepAngle is 360 here, only arcLength > 0 decides whether the cap is drawn,
            // and it lands at the ring's start.
            if (arcLength > 0 && Math.abs(sweepAngle) <= 360) {
                // 使用 FILL 样式绘制端点
                paint.setStyle(Paint.Style.FILL);
                // 重置着色器避免影响端点颜色
                paint.setShader(null); // 防止渐变效果影响端点
                // 画一层起始的端点
                drawCap(canvas, paint, strokeWidth, arcLength, sweepAngle);
            }

            RectF arcBounds = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);

            paint.setStyle(Paint.Style.STROKE);

            // Later frames with the same color skip building a SweepGradient; all seven stops
            // derive from color, ending at color itself at position 1.
            if (color != gradientColor || sweepGradient == null) {
                int[] colors = new int[]{ColorUtils.applyAlpha(color, 0), ColorUtils.applyAlpha(color, 10), ColorUtils.applyAlpha(color, 50), ColorUtils.applyAlpha(color, 150), ColorUtils.applyAlpha(color, 200), ColorUtils.applyAlpha(color, 255), color};
                float[] positions = new float[]{0.125f, 0.2f, 0.25f, 0.375f, 0.5f, 0.875f, 1};
                gradientColor = color;
                sweepGradient = new SweepGradient(arcBounds.centerX(), arcBounds.centerY(), colors, positions);
            }
            paint.setShader(sweepGradient);

            canvas.drawArc(arcBounds, 0, sweepAngle, false, paint);
        }
    }

    @Override
    public final void fillTrack(Canvas canvas, Paint paint) {
        // Draws the full track circle at arcRadius in trackColor; clearing the shader stops a
        // gradient left by fillIndicator from shading the track.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(spec.trackColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setShader(null);
        canvas.drawArc(
                new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius), 0, 360, false, paint);
    }

    /**
     * Rotates to the given angle and draws a filled rounded rectangle straddling the circle at
     * arcRadius, strokeWidth wide across the ring and arcLength to each side along it, with corner
     * radii arcLength; save and restore keep the rotation out of later drawing.
     */
    public final void drawCap(Canvas canvas, Paint paint, float strokeWidth, float arcLength, float startAngle) {
        canvas.save();
        canvas.rotate(startAngle);
        canvas.drawRoundRect(new RectF(arcRadius - (strokeWidth / 2f), arcLength, arcRadius + (strokeWidth / 2f), -arcLength), arcLength, arcLength, paint);
        canvas.restore();
    }

    @Override
    public final int getPreferredHeight() {
        // Diameter plus the inset on both sides: 48 + 2 * 4 = 56, and the width matches.
        return spec.indicatorSize + (spec.indicatorInset * 2);
    }

    @Override
    public final int getPreferredWidth() {
        return spec.indicatorSize + (spec.indicatorInset * 2);
    }
}

/*
 * Keeps paints, a path and three colors for drawing a shadow, all derived from one base color that
 * starts as black. applyShadowColor recomputes the three colors and updates the color paint, so
 * calling it again retints the shadow.
 */
package app.gradient;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import n1.ColorUtils;

public final class ShadowPainter {
    /**
     * Static, so shared by every instance: arrays of three and four color slots with fixed
     * position stops of matching length.
     */
    public static final int[] shadowColors = new int[3];
    public static final float[] shadowPositions = {0.0f, 0.5f, 1.0f};

    public static final int[] ambientColors = new int[4];
    public static final float[] ambientPositions = {0.0f, 0.0f, 0.5f, 1.0f};

    public int startColor;
    public int middleColor;
    public int endColor;
    public final Path path = new Path();
    public final Paint fillPaint = new Paint();
    public final Paint colorPaint = new Paint();
    public final Paint blurPaint;
    public final Paint clearPaint;

    public ShadowPainter() {
        applyShadowColor(Color.BLACK);
        fillPaint.setColor(Color.TRANSPARENT);

        blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);
        // Copies the blur paint after its dither flag and fill style are set, so both paints start
        // with those settings.
        clearPaint = new Paint(blurPaint);
    }

    public final void applyShadowColor(int shadowColor) {
        // The three colors come from ColorUtils.e with 68, 20 and 0; only the first is put on the
        // color paint.
        startColor = ColorUtils.e(shadowColor, 68);
        middleColor = ColorUtils.e(shadowColor, 20);
        endColor = ColorUtils.e(shadowColor, 0);

        colorPaint.setColor(startColor);

    }
}

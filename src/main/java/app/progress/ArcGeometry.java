package app.progress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Per-draw geometry. ArcProgressDrawable.draw rewrites its numeric fields on every frame.
 */
public final class ArcGeometry {

    /**
     * 圆弧的设置
     */
    public ArcConfig config;

    /**
     * 圆弧角度的倍率
     */
    public int strokeWidth;

    /**
     * 绘制扫描角度时用的画笔宽度
     */
    public float strokeWidth2;

    /**
     * 圆弧环的圆角度
     */
    public float capSize;

    /**
     * 圆弧的半径大小
     */
    public float radius;

    public ArcGeometry() {
    }

    /**
     * Draws one rounded cap at rotateDegrees on the arc's circle. The caller sets the paint style.
     */
    public void drawCap(
            Canvas canvas,
            Paint paint,
            float strokeWidth,
            float capSize,
            float rotateDegrees) {
        // The end of the Cap represents the end of the arc, rotate to the end of the Arc before
        // drawing.
        canvas.save();
        canvas.rotate(rotateDegrees);

        // Spans the stroke width along the radius and 2 * capSize across it. Top and bottom are
        // passed swapped, from capSize to -capSize.
        RectF rect =
                new RectF(
                        radius - strokeWidth / 2f,
                        capSize,
                        radius + strokeWidth / 2f,
                        -capSize);

        canvas.drawRoundRect(rect, capSize, capSize, paint);
        canvas.restore();
    }
}

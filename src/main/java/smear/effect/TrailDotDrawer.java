/*
 * Paints the trail as white dots at half scale into a recording canvas, using every sixth point of
 * a TrailPoint list. Points more than fadeDistance behind offset are skipped. Dot radius grows
 * from the tail width at the start of the list toward the full dot width, through
 * SmearState.scaledWidth. Alpha rises from 0 at fadeDistance behind offset to 255 at offset.
 */
package smear.effect;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RecordingCanvas;

import graphics.effect.CanvasPainter;

import java.util.ArrayList;

public final class TrailDotDrawer implements CanvasPainter {
    public final Paint paint;  // 绘制画笔
    public final ArrayList points;  // 拖尾点集合
    public final SmearState state;  // 状态管理
    public final float offset;  // 当前偏移量

    public TrailDotDrawer(SmearState state, ArrayList<TrailPoint> points, float offset, Paint paint) {
        this.state = state;
        this.points = points;
        this.offset = offset;
        this.paint = paint;
    }

    @Override
    public final void paint(RecordingCanvas canvas) {

        SmearState state = this.state;
        TrailDotDrawer drawer = this;
        // 缩放画布
        canvas.scale(0.5f, 0.5f);

        // 遍历拖尾点集合
        for (int i = 0; i < drawer.points.size(); i++) {
            TrailPoint point = (TrailPoint) drawer.points.get(i);
            float distance = point.distance;
            // 超出淡出距离的点不绘制
            if (this.offset - distance > state.fadeDistance) {
                continue;
            }
            if (i % 6 == 0) {
                //计算当前点的绘制宽度
                float width = state.scaledWidth((float) i / points.size(), state.view.getSmearParams().dotWidth / 2f * state.density) * state.scale;
                PointF pos = point.point;

                int x = (int) pos.x;
                int y = (int) pos.y;
                // 应用渐变透明度
                int color;
                // A non-positive offset turns fading off and draws opaque white.
                if (offset <= 0) {
                    color = Color.WHITE;
                } else {
                    float fadeStart = offset - state.fadeDistance;
                    // e.g. offset 500 and fadeDistance 200 make fadeStart 300, so a point at
                    // distance 400 gets alpha 127.
                    int alpha = distance <= fadeStart ? 0 : distance >= offset ? 255
                            : (int) ((distance - fadeStart) / (offset - fadeStart) * 255);
                    color = Color.argb(alpha, 255, 255, 255);
                }
                // 绘制圆形
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                paint.setColor(color);
                canvas.drawCircle(x, y, width, paint);
                paint.setXfermode(null);
            }
        }
    }
}

/*
 * Paints the coloured trail at half scale, one circle for every fourth TrailPoint, with a radius
 * that narrows toward the start of the list and a colour from calculateAlpha. calculateAlpha maps
 * a point's path distance onto a four-segment gradient over the five stops in SmearState.params.
 * The gradient repeats every trailLength pixels and reverses direction on odd repeats, and an
 * alpha ramp between startOffset and endOffset is applied on top.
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

/// 拖尾效果绘制器
/// 负责绘制拖尾圆点效果，包括颜色渐变和透明度变化
public final class TrailFadeDrawer implements CanvasPainter {

    public final Paint paint;  // 绘制画笔

    public final ArrayList points;  // 拖尾点集合
    public final SmearState state;  // 状态管理
    public final float startOffset;  // 起始偏移量
    public final float endOffset;  // 结束偏移量

    public TrailFadeDrawer(SmearState state, ArrayList<TrailPoint> points, float startOffset, float endOffset, Paint paint) {
        this.state = state;
        this.points = points;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.paint = paint;
    }

    @Override
    public final void paint(RecordingCanvas canvas) {

        SmearState state = this.state;
        TrailFadeDrawer drawer = this;

        // 缩放画布
        canvas.scale(0.5f, 0.5f);

        // 遍历拖尾点集合
        for (int i = 0; i < drawer.points.size(); i++) {
            TrailPoint point = (TrailPoint)drawer.points.get(i);
            PointF pos = point.point;

            // 每四个点绘制一次，减少绘制频率
            if (i % 4 == 0) {

                //计算当前点的绘制宽度
                float width = state.scaledWidth((float)i / points.size(),state.view.getSmearParams().trailWidth / 2f * state.density) * state.scale;

                // 计算当前点的绘制颜色
                int color = TrailFadeDrawer.this.calculateAlpha(point.distance, this.endOffset);

                // 绘制圆形
                int x = (int)pos.x;
                int y = (int)pos.y;

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                paint.setColor(color);
                canvas.drawCircle(x, y, width, paint);
                paint.setXfermode(null);
            }
        }
    }

    /**
     * Returns the gradient RGB with an alpha that stays 0 unless distance is above startOffset and
     * both the offset span and fadeRatio are positive.
     */
    int calculateAlpha(float distance, float totalLength) {
        // 获取当前线段的渐变参数
        GradientParams gradientParams = state.params;
        int colorStart = gradientParams.colorStart;;
        // 结束偏移量无效时直接使用起始颜色
        if (totalLength <= 0) {
            return colorStart;
        }
        int colorMid = gradientParams.colorMid;
        int colorMid2 = gradientParams.colorMid2;
        int colorEnd = gradientParams.colorEnd;
        int colorTail = gradientParams.colorTail;
        float fadeRatio = gradientParams.fadeRatio;

        // 计算当前像素在线段中的位置比例
        float t = (distance % gradientParams.trailLength) / gradientParams.trailLength;

        // 应用奇数循环反转处理
        if (Math.floor(distance / gradientParams.trailLength) % 2 == 1) {
            t = 1.0f - t;
        }

        // 确保t在[0,1]范围内
        t = Math.max(0.0f, Math.min(1.0f, t));

        // 按比例分段处理渐变
        int gradientColor;
        // Each quarter of t blends one pair of neighbouring stops; e.g. t 0.6 lies (0.6 - 0.5) /
        // 0.25 = 0.4 of the way from colorMid2 to colorEnd.
        if (t < 0.25f) {
            gradientColor = GradientParams.lerpColor(t / 0.25f, colorStart, colorMid);
        } else if (t < 0.5f) {
            gradientColor = GradientParams.lerpColor((t - 0.25f) / 0.25f, colorMid, colorMid2);
        } else if (t < 0.75f) {
            gradientColor = GradientParams.lerpColor((t - 0.5f) / 0.25f, colorMid2, colorEnd);
        } else {
            gradientColor = GradientParams.lerpColor((t - 0.75f) / 0.25f, colorEnd, colorTail);
        }

        // 应用根据距离和参数配置的透明度渐变效果
        int alpha = 0;
        // 只有当距离不小于起始偏移量且结束偏移量大于起始偏移量时才应用渐变透明度
        float fadeEnd = (this.endOffset - this.startOffset) * fadeRatio + this.startOffset;
        if (distance >= this.startOffset && this.endOffset - this.startOffset > 0 && fadeRatio > 0) {
            if (distance <= this.startOffset) {
                // 起始位置完全透明
                alpha = 0;
            } else if (distance >= fadeEnd) {
                // 高于end不透明
                alpha = 255;
            } else {
                // 在start到end之间进行线性插值
                alpha = (int)(255 * ((distance - this.startOffset) / (fadeEnd - this.startOffset)));
            }
        }

        // 应用计算出的透明度到最终颜色
        int red = Color.red(gradientColor);
        int green = Color.green(gradientColor);
        int blue = Color.blue(gradientColor);
        return Color.argb(alpha, red, green, blue);
    }
}

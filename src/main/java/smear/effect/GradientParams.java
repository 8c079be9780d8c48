/*
 * Holds the colour stops, fade ratio and length of a trail gradient, taken from a SmearParams
 * snapshot with the length converted to pixels by display density. It also blends two ARGB colours
 * channel by channel. TrailFadeDrawer reads these fields through SmearState.params and chains
 * lerpColor across the five stops.
 */
package smear.effect;

import android.graphics.Color;

import app.ui.text.SmearParams;

public final class GradientParams {
    public final int trailLength;
    public final int colorStart;
    public final int colorMid;
    public final int colorMid2;
    public final int colorEnd;
    public final int colorTail;
    public final float fadeRatio;

    public GradientParams(SmearParams params, float density) {
        // 从SmearParams中获取渐变长度和颜色
        trailLength = (int) (params.gradientLength * density + 0.5f);
        colorStart = params.colorStart;
        colorMid = params.colorMid;
        colorMid2 = params.colorMid2;
        colorEnd = params.colorEnd;
        colorTail = params.colorTail;
        fadeRatio = params.fadeRatio;
    }

    // 颜色线性插值
    public static int lerpColor(float f, int startColor, int endColor) {
        // 分离起始颜色的各个通道
        int startAlpha = Color.alpha(startColor);
        int startRed = Color.red(startColor);
        int startGreen = Color.green(startColor);
        int startBlue = Color.blue(startColor);

        // 分离结束颜色的各个通道
        int endAlpha = Color.alpha(endColor);
        int endRed = Color.red(endColor);
        int endGreen = Color.green(endColor);
        int endBlue = Color.blue(endColor);

        // 对每个通道进行线性插值
        int alpha = (int) (startAlpha + (endAlpha - startAlpha) * f);
        int red = (int) (startRed + (endRed - startRed) * f);
        int green = (int) (startGreen + (endGreen - startGreen) * f);
        int blue = (int) (startBlue + (endBlue - startBlue) * f);

        return Color.argb(alpha, red, green, blue);
    }
}

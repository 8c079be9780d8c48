/*
 * At construction, builds one circle node of radius 150 and adds it to the base effect. Its paint
 * has an opaque white radial gradient, a 100-pixel normal blur mask and an HDR ratio of 1.2.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import app.worker.BaseCanvasEffect;

import graphics.effect.CircleNode;

import app.device.SystemUtils;

/**
 * 环境光实现效果类
 */
public class CircleAmbientLightEffect extends BaseCanvasEffect {
    public CircleAmbientLightEffect(Context context) {
        super(context);

        int startColor = Color.parseColor("#ffffff");
        int endColor = Color.parseColor("#ffffff");

        // Both stops are white with alpha forced to 255, so the gradient itself is uniform and the
        // visible falloff comes from the blur mask.
        int[] colors = new int[]{android.graphics.Color.argb((int) (255), android.graphics.Color.red(startColor), android.graphics.Color.green(startColor), android.graphics.Color.blue(startColor)),
                Color.argb((int) (255), android.graphics.Color.red(endColor), android.graphics.Color.green(endColor), android.graphics.Color.blue(endColor))};
        float[] positions = {0.0F, 1.0F};

        Paint paint = new Paint();
        CircleNode circleNode = new CircleNode(paint);
        circleNode.setRadius(150F);

        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(100F, BlurMaskFilter.Blur.NORMAL);

        // Centred at 0,0 with the same 150 radius as the circle node.
        RadialGradient radialGradient = new RadialGradient(0F, 0F, 150F, colors, positions, tileMode);
        SystemUtils.setPaintHdrInfo(paint, true, 1.2F);
        paint.setShader(radialGradient);
        paint.setMaskFilter(blurMaskFilter);
        addNode(circleNode);


    }
}

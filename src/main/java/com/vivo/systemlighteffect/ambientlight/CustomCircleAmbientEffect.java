/*
 * Creates one circle node of radius 400 at 0,0 whose paint uses a RuntimeShader compiled from the
 * color_gradient_alpha raw resource. The shader gets three color stops (red, yellow, and green at
 * half alpha) at 0, 0.5 and 1. Its blur, direction, size and uAlpha uniforms are set before the
 * node is added.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R$raw;

import app.worker.BaseCanvasEffect;

import graphics.effect.CircleNode;

import app.device.SystemUtils;

/**
 * 环境光实现效果类
 * 自定义圆形环境光效果
 */
public class CustomCircleAmbientEffect extends BaseCanvasEffect {
    public CustomCircleAmbientEffect(Context context) {
        super(context);
        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.FILL);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        final CircleNode circleNode = new CircleNode(paint);
        circleNode.setRadius(400);
        circleNode.x = 0;
        circleNode.y = 0;
        String raw = SystemUtils.readRawResourceText(this.context, R$raw.color_gradient_alpha);
        RuntimeShader runtimeShader = new RuntimeShader(raw);

        // Each uniform name must exist in the shader source with a matching type, or RuntimeShader
        // throws. size is set again below, and the later 400x400 value is the one kept.
        runtimeShader.setFloatUniform("size",5.0f,5.0f);
        float[][] colors = {
                {1.0f, 0.0f, 0.0f, 1.0f}, // 红色
                {1.0f, 1.0f, 0.0f, 1.0f}, // 黄色
                {0.0f, 1.0f, 0.0f, 0.5f}  // 绿以及透明度 50%
        };
        runtimeShader.setIntUniform("colorCount", 3);

            // Three RGBA rows of four floats flatten into 12 values, copied at offsets 0, 4 and 8.
            float[] colorArray = new float[colors[0].length * 3];

            int index = 0;
            for (float[] ints : colors) {
                System.arraycopy(ints, 0, colorArray, index, ints.length);
                index += ints.length;
            }

            runtimeShader.setFloatUniform("colors3",colorArray );
            runtimeShader.setFloatUniform("steps3", new float[]{0, 0.5f, 1});

        runtimeShader.setFloatUniform("blurRadius", 100f);
        runtimeShader.setIntUniform("direction", 4);
            runtimeShader.setFloatUniform("size",400.0f,400.0f);

            runtimeShader.setFloatUniform("uAlpha", 0.0f);

        paint.setShader(runtimeShader);
        addNode(circleNode);
    }
}

/*
 * Builds one 400x200 rounded rectangle at 0,0 and adds it as the effect's only node. Its paint
 * combines a RuntimeShader from the color_gradient_alpha resource, a 50-pixel normal blur mask and
 * an HDR ratio of 1.2. draw only wraps the base drawing in a trace section.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.os.Trace;

import com.vivo.systemlighteffect.R$raw;

import app.ui.text.ConfigReader;

import app.worker.BaseCanvasEffect;

import graphics.effect.RoundRectNode;

import app.device.SystemUtils;

/**
 * 环境光实现效果类
 */
public class CustomRectAmbientEffect extends BaseCanvasEffect {
    public CustomRectAmbientEffect(Context context) {
        super(context);

        Paint paint = new Paint();
        // 设置画笔样式，支持多种样式，默认为FILL
        paint.setStyle(Paint.Style.FILL);

        RoundRectNode roundRectNode = new RoundRectNode(paint);
        roundRectNode.width = 400f;
        roundRectNode.height = 200f;
        // Corner radii are a third of the width, 400 / 3 ≈ 133.3, in both directions.
        roundRectNode.rx = 400f / 3f;
        roundRectNode.ry = 400f / 3f;


        roundRectNode.x = 0;
        roundRectNode.y = 0;
        String raw = SystemUtils.readRawResourceText(this.context, R$raw.color_gradient_alpha);
        RuntimeShader runtimeShader = new RuntimeShader(raw);
        float[][] fColors = new float[][] {
                new float[] { 1.0f, 0.0f, 0.0f, 0.8f},
                new float[] { 1.0f, 0.0f, 0.0f, 0.2f},
        };
        // Two red stops fading from 0.8 to 0.2 alpha at positions 0 and 1 are passed through the
        // colors2 and steps2 uniforms, matching the count of 2.
        runtimeShader.setIntUniform("colorCount", 2);

            float[] colors = ConfigReader.flatten(fColors);
            runtimeShader.setFloatUniform("colors2", colors);
            runtimeShader.setFloatUniform("steps2", new float[] {0, 1});

        runtimeShader.setFloatUniform("blurRadius", 100f);
        runtimeShader.setIntUniform("direction", 0);
            runtimeShader.setFloatUniform("size",400.0f,200.0f);
            runtimeShader.setFloatUniform("uAlpha", 0.0f);
        paint.setMaskFilter(new BlurMaskFilter(50f, BlurMaskFilter.Blur.NORMAL));
        SystemUtils.setPaintHdrInfo(paint, true, 1.2f);
        paint.setShader(runtimeShader);
        addNode(roundRectNode);



    }

    @Override
    public final void draw(Canvas canvas) {
        // Begin and end must stay paired around super.draw so the section closes on every frame.
        Trace.beginSection("CustomRectAmbientEffect.draw");
        super.draw(canvas);
        Trace.endSection();
    }
}

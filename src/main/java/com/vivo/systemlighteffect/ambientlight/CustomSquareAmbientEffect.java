/*
 * Draws a 200x30 rounded rectangle with 50-pixel corners inside a BlurNode that is attached to the
 * effect. The rectangle is shaded by a RuntimeShader from the square_gradient resource, with
 * innerColor white at 0.8 alpha, outerColor white at 0.1 and blend 1. layout keeps that BlurNode
 * sized to the whole effect.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R$raw;

import app.worker.BaseCanvasEffect;

import graphics.effect.BlurNode;
import graphics.effect.RoundRectNode;

import app.device.SystemUtils;

/**
 * 环境光实现效果类
 * 自定义方形环境光效果
 */
public class CustomSquareAmbientEffect extends BaseCanvasEffect {
    /**
     * The blur wrapper; the rectangle is its child, not a direct node of the effect.
     */
    public final BlurNode squareNode;
    public CustomSquareAmbientEffect(Context context) {
        super(context);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        RoundRectNode roundRectNode = new RoundRectNode(paint);
        roundRectNode.width = 200f;
        roundRectNode.height = 30f;
        roundRectNode.rx = 50f;
        roundRectNode.ry = 50f;
        roundRectNode.x = 0f;
        roundRectNode.y = 0f;
        String raw = SystemUtils.readRawResourceText(this.context, R$raw.square_gradient);

        RuntimeShader runtimeShader = new RuntimeShader(raw);

        runtimeShader.setFloatUniform("innerColor", 1f, 1f, 1f, 0.8f); // 白色，具有透明度
        runtimeShader.setFloatUniform("outerColor", 1f, 1f, 1f, 0.1f);

        // 设置核心和外部颜色的混合程度
        runtimeShader.setFloatUniform("blend", 1.0f);
        // Matches the node's 200x30 size.
        runtimeShader.setFloatUniform("size",200.0f,30.0f);
        paint.setShader(runtimeShader);

        squareNode = new BlurNode(2.0F, 69.0F);
        addNode(squareNode);
        squareNode.addChild(roundRectNode);

    }


    @Override
    public final void layout(int w, int h, int left, int top) {
        super.layout(w, h, left, top);
        // 同步 BlurNode 大小
        squareNode.setSize(w, h);
    }
}

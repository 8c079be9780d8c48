/*
 * Builds a surface light effect whose outer grow comes from a gradient delegate with diffusion
 * turned off, and draws it into an offscreen layer.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import gradient.BlendShapeGradientDelegate;

public class BlendShapeGradientEffect extends BaseSurfaceLightEffect {
    public final Paint blendPaint = new Paint();

    public BlendShapeGradientEffect(Context context) {
        super(context);
        setupSurfaceShader();
        setupAnimators();
        setupOuterGrow(new BlendShapeGradientDelegate(this));
        if (growNode != null) {
            growNode.setDiffusionWidthScale(0f);
            growNode.setDiffusionHeightScale(0f);
        }
        blendPaint.setBlendMode(BlendMode.DST_OVER);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The layer's paint uses DST_OVER, so on restore the effect is composited underneath
        // whatever the canvas already holds at those pixels.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), blendPaint);
        super.draw(canvas);
        // 我们的绘制已经结束了，现在layer的内容是我们绘制的效果
        canvas.restore(); // 恢复，将layer的内容绘制到画布上
    }
}

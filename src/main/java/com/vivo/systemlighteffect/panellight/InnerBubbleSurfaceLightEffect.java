/*
 * Places a faint darkening rounded rectangle over the base surface light, in color mode 301 with a
 * 4 px blur. The constructor applies mode 301 to the color configuration, copies its saturation
 * and brightness into the shader, and refreshes uniforms and colors before adding the inner node.
 * draw wraps the drawing in a layer the size of that node. layout resizes the node with the shared
 * corner radius. setBounds rescales the ball simulation and the shader position when the shape
 * changes.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.device.SystemUtils;
import app.lighteffect.shader.BaseColorPlateEffect;

import color.ColorConfig;
import color.ColorPlateValue;

import graphics.effect.DrawNode;
import graphics.effect.RoundRectNode;

import ui.effect.PathBoundsListener;

public class InnerBubbleSurfaceLightEffect extends BaseSurfaceLightEffect implements PathBoundsListener {
    public final Paint innerPaint;
    public final float scaleFactor;
    public final RoundRectNode innerSurface;

    public InnerBubbleSurfaceLightEffect(Context context) {
        super(context, 301, 1.0f);
        scaleFactor = 1.0f;
        setupShader();
        setupAnimators();
        blurRadius = 4.0f;
        if (blurNode != null) {
            blurNode.blur.setRadius(4.0f);
        }
        innerPaint = new Paint(1);
        innerPaint.setStyle(Paint.Style.FILL);
        SystemUtils.logDebug("BaseSurfaceLightEffect", "[setColorMode] mode: 301");
        SystemUtils.logDebug("BaseLightEffect", "setColorMode mode:301 id:" + id);
        colorMode = 301;
        // When the shader exists, the mode is set on its ColorConfig and the resulting saturation
        // and brightness are pushed as uniforms before refreshUniforms and refreshColors run.
        // Without a config, only the refresh happens.
        if (shader != null) {
            ColorConfig config = shader.ballSimulation;
            if (config != null) {
                config.setMode(301, false);
                ColorPlateValue value = config.currentValue;
                shader.setFloatUniform("uSaturation", value.saturation);
                shader.setFloatUniform("uBrightness", value.brightness);
            }
            shader.refreshUniforms();
            refreshColors();
        }
        blurRadius = 4.0f;
        if (blurNode != null) {
            blurNode.blur.setRadius(4.0f);
        }
        // ARGB gray with alpha 0x1A, about 10% opacity. With DARKEN each channel keeps the darker
        // of this gray and what lies below, so areas brighter than the gray are dimmed slightly
        // and darker ones stay as they are.
        innerPaint.setColor(0x1A9D9D9D);
        innerPaint.setBlendMode(null);
        innerPaint.setBlendMode(BlendMode.DARKEN);
        innerSurface = new RoundRectNode(innerPaint);
        addNode(innerSurface);
        pendingNodes.add(this);
    }

    @Override
    public final void draw(Canvas canvas) {
        DrawNode node = innerSurface;
        if (node != null) {
            // The layer keeps the DARKEN blend of the inner rectangle within this effect's output
            // rather than the canvas beneath it.
            canvas.saveLayer(0.0f, 0.0f, node.width, node.height, null);
        }
        super.draw(canvas);
        if (innerSurface != null) {
            canvas.restore();
        }
    }

    @Override
    public final void setBounds(float left, float top, float width, float height) {
        SystemUtils.logDebug("InnerBubbleSurfaceLightEffect",
                "[onShapeChanged] left:" + left + ", top:" + top
                        + ", width:" + width + ", height:" + height);
        float scale = scaleFactor;
        SystemUtils.logDebug("InnerBubbleSurfaceLightEffect",
                "[setScaleRatio] width:" + width + ", scaleRatio:" + scale);
        if (shader != null) {
            BaseColorPlateEffect floatEffect = shader;
            // sizeRatio is referenceWidth divided by the scaled width, for example 400 over 200
            // gives 2. uGlobalPos gets -edgeOffset on both axes, plus half the extra width on x
            // when scale is above 1.
            float sizeRatio = referenceWidth / (width * scale);
            floatEffect.ballSimulation.sizeRatio = sizeRatio;
            float offset = -edgeOffset;
            floatEffect.setFloatUniform("uGlobalPos",
                    (scale - 1.0f) * width / 2.0f + offset, offset);
        }
    }

    @Override
    public final void layout(int w, int h, int oldW, int oldH) {
        super.layout(w, h, oldW, oldH);
        SystemUtils.logDebug("InnerBubbleSurfaceLightEffect",
                "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldW + ", oldh:" + oldH);
        float width = w;
        float height = h;
        if (innerSurface != null) {
            innerSurface.width = width;
            innerSurface.height = height;
            // Corners follow the shared cornerRadius, with ry copied from rx so both axes match.
            innerSurface.rx = cornerRadius;
            innerSurface.ry = innerSurface.rx;
        }
    }
}

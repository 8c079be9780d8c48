/*
 * Renders the base light effect as a text fill: the layer is composited with SRC_IN so light
 * appears only over glyph pixels already on the canvas, and a faint DARKEN pass inside the layer
 * mutes it slightly. setBounds() rescales the shader's simulation to the text width and offsets it
 * by the blur margin.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.device.SystemUtils;

import ui.effect.PathBoundsListener;

public class TextSurfaceLightEffect extends BaseSurfaceLightEffect implements PathBoundsListener {
    private static final String TAG = "TextSurfaceLightEffect";
    public final float scaleRatio = 1.0f;
    public final Paint layerPaint = new Paint();
    public final Paint darkenPaint = new Paint();

    public TextSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);
        setupShader();
        darkenPaint.setStyle(Paint.Style.FILL);
        // Alpha 0x0F (15/255, about 6%) on white keeps the DARKEN pass faint.
        darkenPaint.setColor(0x0FFFFFFF);
        darkenPaint.setBlendMode(null);
        darkenPaint.setBlendMode(BlendMode.DARKEN);  // 设置BlendMode为DARKEN
        blurRadius = 4.0f;
        if (blurNode != null) {
            blurNode.blur.setRadius(4.0f);
        }
        setupAnimators();

        layerPaint.setBlendMode(BlendMode.SRC_IN);

        pendingNodes.add(this);

        if (shader != null) {
            shader.setFloatUniform("uBrightness", 1.5f);
        }

        if (shader != null) {
            shader.setFloatUniform("uSaturation", 1.5f);
        }
    }

    @Override
    public final void setBounds(final float x, final float y, final float width, final float height) {
        final float scaleRatio1 = scaleRatio;
        SystemUtils.logDebug(TAG, "[setScaleRatio] width:" + width + ", scaleRatio:" + scaleRatio1);
        if (shader != null) {
            // sizeRatio varies inversely with width: a referenceSize of 400 and a width of 200
            // give 2. With scaleRatio 1.0 the width term drops out and uGlobalPos is (-blurMargin,
            // -blurMargin).
            shader.ballSimulation.sizeRatio = referenceSize / (width * scaleRatio1);
            shader.setFloatUniform("uGlobalPos", (scaleRatio1 - 1.0f) * width / 2.0f + -blurMargin, -blurMargin);
        }
    }

    @Override
    public final void draw(final Canvas canvas) {
        canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), layerPaint);
        super.draw(canvas);
        // Drawn before restore, so the darken pass lies inside the layer and is clipped by the
        // same SRC_IN composite.
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), darkenPaint);
        canvas.restore();
    }
}

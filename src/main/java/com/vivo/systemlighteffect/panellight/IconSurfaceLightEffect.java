/*
 * Lights an icon's shape with the base color-plate shader in mode 101, using a 4 px blur,
 * brightness 1.7 and saturation 1.4. draw composites the effect through a layer whose paint uses
 * SRC_IN, so on restore the light appears only where the canvas already has pixels. setBounds,
 * from PathBoundsListener, scales the ball simulation and moves the shader to fit the new shape
 * width.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.device.SystemUtils;
import app.lighteffect.shader.BaseColorPlateEffect;

import ui.effect.PathBoundsListener;

public class IconSurfaceLightEffect extends BaseSurfaceLightEffect implements PathBoundsListener {
    public final Paint iconPaint;
    public final float scaleFactor;

    public IconSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);
        scaleFactor = 1.0f;
        iconPaint = new Paint();
        setupShader();
        blurRadius = 4.0f;
        if (blurNode != null) {
            blurNode.blur.setRadius(4.0f);
        }
        setupAnimators();
        iconPaint.setBlendMode(BlendMode.SRC_IN);
        pendingNodes.add(this);
        if (shader != null) {
            shader.setFloatUniform("uBrightness", 1.7f);
        }
        if (shader != null) {
            shader.setFloatUniform("uSaturation", 1.4f);
        }
    }

    @Override
    public final void setBounds(float left, float top, float width, float height) {
        float scale = scaleFactor;
        SystemUtils.logDebug("IconSurfaceLightEffect",
                "[setScaleRatio] width:" + width + ", scaleRatio:" + scale);
        if (shader != null) {
            BaseColorPlateEffect floatEffect = shader;
            // sizeRatio is referenceWidth over the scaled width, so a referenceWidth of 400 and a
            // width of 200 at scale 1 give 2. A zero width gives an infinite or NaN ratio, because
            // float division does not throw.
            float sizeRatio = referenceWidth / (width * scale);
            floatEffect.ballSimulation.sizeRatio = sizeRatio;
            float offset = -edgeOffset;
            // At scale 1 the x term drops out and both coordinates equal -edgeOffset; larger
            // scales shift x by half the extra width.
            floatEffect.setFloatUniform("uGlobalPos",
                    (scale - 1.0f) * width / 2.0f + offset, offset);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.saveLayer(0.0f, 0.0f, getContentWidth(), getContentHeight(), iconPaint);
        super.draw(canvas);
        canvas.restore();
    }
}

/*
 * Draws the base effect inside an offscreen layer that is composited with SRC_IN on restore, so
 * the light shows only where the canvas already has opaque pixels beneath it.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class SimpleIconSurfaceLightEffect extends BaseSurfaceLightEffect {
    public final Paint layerPaint = new Paint();

    public SimpleIconSurfaceLightEffect(Context context) {
        super(context);
        new Rect();
        new RectF();
        layerPaint.setBlendMode(BlendMode.SRC_IN);
    }

    @Override
    public final void draw(final Canvas canvas) {
        canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), layerPaint);
        super.draw(canvas);
        canvas.restore();
    }
}

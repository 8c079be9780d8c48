/*
 * Covers the base surface light, in color mode 101 with a 50 px blur, with a vertical gradient
 * mask from the gradient_board_mask_light shader. The mask rectangle is painted with DST_IN.
 * drawNodes draws the nodes inside a layer the size of the mask, so the mask fades only this
 * effect's content. layout matches the mask to the view and writes the gradient bands.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.device.SystemUtils;
import app.lighteffect.shader.FlowLightEffect;

import graphics.effect.DrawNode;
import graphics.effect.RoundRectNode;

public class GlobalSurfaceMaskLightEffect extends BaseSurfaceLightEffect {
    public float surfaceHeight;
    public final Paint maskPaint;
    public final FlowLightEffect maskShader;
    public final RoundRectNode maskSurface;

    public GlobalSurfaceMaskLightEffect(Context context) {
        super(context, 101, 1.0f);
        setupShader();
        // The field keeps the radius, and a blur node that already exists receives it at once.
        blurRadius = 50.0f;
        if (blurNode != null) {
            blurNode.blur.setRadius(50.0f);
        }
        setupAnimators();
        maskPaint = new Paint(1);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskShader = new FlowLightEffect(context, R.raw.gradient_board_mask_light, 0);
        maskPaint.setShader(maskShader);
        maskSurface = new RoundRectNode(maskPaint);
        addNode(maskSurface);
    }

    @Override
    public final void drawNodes(Canvas canvas) {
        DrawNode maskNode = maskSurface;
        if (maskNode != null) {
            // Without this layer, DST_IN would also erase pixels the canvas held before this
            // effect drew.
            canvas.saveLayer(0.0f, 0.0f, maskNode.width, maskNode.height, null);
        }
        super.drawNodes(canvas);
        if (maskSurface != null) {
            canvas.restore();
        }
    }

    @Override
    public final void layout(int w, int h, int oldW, int oldH) {
        super.layout(w, h, oldW, oldH);
        SystemUtils.logDebug("GlobalSurfaceMaskLightEffect",
                "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldW
                        + ", oldh:" + oldH + ", Padding: [0, 0, 0, 0]");
        float width = w;
        float height = h;
        surfaceHeight = height;
        if (maskSurface != null) {
            maskSurface.width = width;
            maskSurface.height = height;
            maskSurface.rx = 0.0f;
            maskSurface.ry = 0.0f;
        }
        if (maskShader != null) {
            maskShader.setFloatUniform("uSize", width, height);
            // Gradient type 0, with alpha 0 at the end of the first band and 0.4 at the end of the
            // second.
            maskShader.setIntUniform("uGradientType", 0);
            maskShader.setFloatUniform("uArea1BottomAlpha", 0.0f);
            maskShader.setFloatUniform("uArea2BottomAlpha", 0.4f);
            // The first band ends at 32% of the height and the second 68% further on, at the full
            // height; a 500 px surface gives 160 and 500.
            float ainBottom = surfaceHeight * 0.32f;
            float aoutBottom = (surfaceHeight * 0.68f) + ainBottom;
            maskShader.setFloatUniform("uArea1Bottom", ainBottom);
            maskShader.setFloatUniform("uArea2Bottom", aoutBottom);
        }
    }
}

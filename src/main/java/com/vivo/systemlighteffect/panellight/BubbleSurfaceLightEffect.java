/*
 * Adds a gradient mask over the base surface light, in color mode 201 with HDR set to 1.52. The
 * bubble_gradient_light shader fills a rounded rectangle painted with DST_IN, so its alpha keeps
 * or fades the pixels already drawn. draw wraps the drawing in a layer the size of the node, which
 * keeps the masking inside the effect's own output. layout sizes the node and writes the band
 * limits and alphas the shader needs.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.lighteffect.shader.FlowLightEffect;

import graphics.effect.DrawNode;
import graphics.effect.RoundRectNode;

public class BubbleSurfaceLightEffect extends BaseSurfaceLightEffect {
    public float surfaceHeight;
    public final float area1Ratio;
    public final float area2Ratio;
    public final float area2Alpha;
    public final float area3Alpha;
    public final Paint bubblePaint;
    public final FlowLightEffect bubbleShader;
    public final RoundRectNode bubbleSurface;

    public BubbleSurfaceLightEffect(Context context) {
        super(context, 201, 1.0f);
        area1Ratio = 0.52f;
        area2Ratio = 0.29f;
        area2Alpha = 0.16f;
        area3Alpha = 0.38f;
        setHdr(1.52f);
        setupShader();
        setupAnimators();
        bubblePaint = new Paint(1);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        bubbleShader = new FlowLightEffect(context, R.raw.bubble_gradient_light, 0);
        bubblePaint.setShader(bubbleShader);
        bubbleSurface = new RoundRectNode(bubblePaint);
        addNode(bubbleSurface);
    }

    @Override
    public final void layout(int w, int h, int oldw, int oldh) {
        super.layout(w, h, oldw, oldh);
        float width = w;
        float height = h;
        surfaceHeight = height;
        if (bubbleSurface != null) {
            bubbleSurface.width = width;
            bubbleSurface.height = height;
            bubbleSurface.rx = 0.0f;
            bubbleSurface.ry = 0.0f;
        }
        if (bubbleShader != null) {
            bubbleShader.setFloatUniform("uSize", width, height);
            RuntimeShader shader = bubbleShader;
            // Band limits are measured from the top: the first band ends at 52% of the height and
            // the second 29% further down, so a 1000 px surface gives 520 and 810.
            float area1Bottom = surfaceHeight * area1Ratio;
            float area2Bottom = (surfaceHeight * area2Ratio) + area1Bottom;
            shader.setFloatUniform("uArea1Bottom", area1Bottom);
            shader.setFloatUniform("uArea2Bottom", area2Bottom);
            RuntimeShader shader2 = bubbleShader;
            // Alpha at the end of each band rises from 0 to 0.16 to 0.38.
            shader2.setFloatUniform("uArea1BottomAlpha", 0.0f);
            shader2.setFloatUniform("uArea2BottomAlpha", area2Alpha);
            shader2.setFloatUniform("uArea3BottomAlpha", area3Alpha);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        DrawNode node = bubbleSurface;
        if (node != null) {
            // The layer limits DST_IN to what this effect draws; without it the mask would also
            // cut into whatever the canvas already held.
            canvas.saveLayer(0.0f, 0.0f, node.width, node.height, null);
        }
        super.draw(canvas);
        // Restores only when a layer was saved above, keeping save and restore paired.
        if (bubbleSurface != null) {
            canvas.restore();
        }
    }
}

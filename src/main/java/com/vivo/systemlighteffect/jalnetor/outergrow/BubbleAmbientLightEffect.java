/*
 * Builds a deprecated ambient glow by adding a round-rect node, painted by a uniform shader loaded
 * from a raw resource, next to the color-plate outer grow. The blur node is brightened and given
 * radius 40, and BubbleEffectCallback instances drive the shadow and two animation groups. Each
 * layout pass resizes the round rect and the shader's size uniform.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import effect.UniformShader;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import app.device.SystemUtils;

import app.lighteffect.AnimationItem;

import jalnetor.effect.BubbleEffectCallback;

import graphics.effect.RoundRectNode;

/**
 * 出框环境光
 */
@Deprecated
public class BubbleAmbientLightEffect extends ColorPlateBasedOuterGrowLightEffect {

    public UniformShader shader2 = null;
    public RoundRectNode layer = null;
    public float alpha = 0f;

    public BubbleAmbientLightEffect(Context context) {
        super(context, 101, 1f, 100f);

        // The raw resource is read as text and compiled into the shader, whose alpha uniform
        // starts at the field's 0.
        final int[] shader2Res = {R.raw.bubble_ambient_light};
        final String shaderSource2 = SystemUtils.readRawResourceText(this.context, shader2Res[0]);
        shader2 = new UniformShader(shaderSource2);
        shader2.setFloatUniform("uAlpha", alpha);
        // Stop positions fall as the alphas fall: 1 maps to 0.9, 0.84 to 0.3 and 0.53 to 0.
        shader2.setFloatUniform("startPos", 1f);
        shader2.setFloatUniform("midPos", 0.84f);
        shader2.setFloatUniform("endPos", 0.53f);
        shader2.setFloatUniform("startAlpha", 0.9f);
        shader2.setFloatUniform("midAlpha", 0.3f);
        shader2.setFloatUniform("endAlpha", 0f);
        Paint paint1 = new Paint();
        paint1.setShader(shader2);
        layer = new RoundRectNode(paint1);
        addNode(layer);

        setupShader();

        if (blurNode.paint != null) {
            // Red, green and blue are scaled by 1.4 and alpha is kept, so a channel of 100 becomes
            // 140 and one of 200 would be clamped at 255.
            float[] colorMatrix = {
                    1.4f, 0, 0, 0, 0,
                    0, 1.4f, 0, 0, 0,
                    0, 0, 1.4f, 0, 0,
                    0, 0, 0, 1, 0,
            };
            ColorMatrix cm = new ColorMatrix(colorMatrix);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            blurNode.paint.setColorFilter(filter);
        }
        blurNode.blur.setRadius(40);

        shadowHolder = new BubbleEffectCallback(this, 0);
        BubbleEffectCallback longPress = new BubbleEffectCallback(this, 1);
        // Long press in group 1001 runs for Integer.MAX_VALUE, and contract alpha in group 1002
        // runs for 500.
        AnimationItem longPressItem = new AnimationItem(Integer.MAX_VALUE, longPress);
        addToGroup(1001, longPressItem);
        BubbleEffectCallback contractAlpha = new BubbleEffectCallback(this, 2);
        AnimationItem contractAlphaItem = new AnimationItem(500, contractAlpha);
        addToGroup(1002, contractAlphaItem);
    }

    @Override
    public final void drawContent(Canvas canvas) {
        // The zero offsets leave the layer at exactly the view bounds.
        canvas.saveLayer(getLeft() - 0f, getTop() - 0f, getRight() + 0f, getBottom() + 0f, null, 31);
        super.drawContent(canvas);
        canvas.restore();
    }

    @Override
    public final void layout(int width, int height, int oldWidth, int oldHeight) {
        super.layout(width, height, oldWidth, oldHeight);

        if (layer != null) {
            layer.width = width;
            layer.height = height;
        }
        if (shader2 != null) shader2.setFloatUniform("size", width, height);
    }
}

/*
 * Draws a flowing outer glow as a mesh painted with a flow shader, and wires its animations to
 * FullFlowOuterGrowCallback instances chosen by index. The constructor calls initSizes, initShader
 * and setupShader in that order. Because these can be overridden, subclass versions run before the
 * subclass's own field initializers. draw wraps everything in a layer grown by spread on every
 * side.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import mesh.MeshData;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import app.lighteffect.shader.FlowLightEffect;

import app.lighteffect.AnimationItem;

import graphics.effect.MeshNode;

import anim.AnimationHandle;

import jalnetor.effect.FullFlowOuterGrowCallback;

public class FullFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect implements AnimationHandle {
    public float startValue = 2f;
    public float spread = 50f;
    public FlowLightEffect flowShader = null;
    public MeshNode shaderDrawable = null;
    public float alpha = 0;
    /**
     * Cap for uAlpha: applyAlpha maps an input of 0 to 255 onto 0 to 100.
     */
    public final float maxAlpha = 100f;

    public FullFlowOuterGrowEffect(Context context) {
        super(context, 301, 1f, 200f);

        initSizes();
        initShader();
        setupShader();

        shadowHolder = this;

        // Group 1001 eases with the symmetric cubic curve (0.33, 0), (0.67, 1), and groups 2000
        // and 1003 run for Integer.MAX_VALUE.
        addToGroup(1001, new AnimationItem(
                new PathInterpolator(0.33f, 0f, 0.67f, 1f),
                new FullFlowOuterGrowCallback(this, 0)));

        addToGroup(1002, new AnimationItem(
                new FullFlowOuterGrowCallback(this, 1),
                new FullFlowOuterGrowCallback(this, 2)
        ));

        addToGroup(2000, new AnimationItem(Integer.MAX_VALUE, new FullFlowOuterGrowCallback(this, 3)));

        addToGroup(1003, new AnimationItem(Integer.MAX_VALUE, new FullFlowOuterGrowCallback(this, 4)));

        setupGrow(new FullFlowOuterGrowCallback(this, 5));
    }

    public void initSizes() {}

    public void initShader() {
        flowShader = new FlowLightEffect(this.context, 4);

        final Paint paint1 = new Paint();
        paint1.setShader(flowShader);
        shaderDrawable = new MeshNode(paint1);
        applyAlpha(alpha);

        addNode(shaderDrawable);
    }

    public void applyAlpha(float alpha) {
        // flowShader has no null check, so this must not run before initShader creates it; an
        // alpha of 51 gives 20.
        float f_alpha = alpha * maxAlpha / 255f;
        flowShader.setFloatUniform("uAlpha", f_alpha);
    }

    @Override
    public void updateMesh() {
        MeshData data = buildMesh(startValue, spread, 10f);
        float[] vertices = (float[]) data.vertices;
        if (vertices != null) {
            shaderDrawable.vertices = vertices;
            shaderDrawable.texCoords = (float[]) data.texCoords;
            shaderDrawable.indices = (short[]) data.indices;
        }
        updateLayout();
    }

    @Override
    public final void draw(Canvas canvas) {
        // With the default spread of 50, a 1000 by 500 view gets a 1100 by 600 layer.
        canvas.saveLayer(getLeft() - spread, getTop() - spread, getRight() + spread, getBottom() + spread, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}

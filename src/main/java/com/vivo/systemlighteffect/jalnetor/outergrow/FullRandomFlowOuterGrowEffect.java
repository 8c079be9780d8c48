/*
 * Builds an outer-glow effect from two mesh nodes. The shadow node is painted with a uniform
 * shader from a raw resource. The highlight node is painted with a WaveShader configured with flow
 * width, wave amplitude, a diffusion height and two pairs of curve control points. The constructor
 * sets these uniforms once, calls setupShader, sets the inherited blur radius to 40, and installs
 * FullRandomFlowOuterGrowCallback instances as the update callback and as animations keyed 1001
 * and 1002. drawContent paints the shadow node straight onto the canvas, then the parent's content
 * inside an enlarged offscreen layer.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.lighteffect.AnimationItem;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import app.anim.CurveBuilder;

import jalnetor.effect.FullRandomFlowOuterGrowCallback;

import graphics.effect.MeshNode;

import effect.UniformShader;

import app.device.SystemUtils;

import app.lighteffect.shader.WaveShader;

public class FullRandomFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
    public final float layerPadding;

    public WaveShader highlightShader;
    public MeshNode highlightNode;
    public UniformShader shadowShader;
    public MeshNode shadowNode;
    public float alpha;

    public FullRandomFlowOuterGrowEffect(Context context) {
        super(context, 101, 1.0f, 200.0f);
        this.layerPadding = 200.0f;
        this.highlightShader = null;
        this.highlightNode = null;
        this.shadowShader = null;
        this.shadowNode = null;
        // Each array holds two 2-D points: indices 0 and 1 go to CP1, and indices 2 and 3 go to
        // CP2.
        float[] highlightControlPoints = new float[4];
        float[] diffusionControlPoints = new float[4];
        highlightControlPoints[0] = 1.0f;
        highlightControlPoints[1] = 0.1f;
        highlightControlPoints[2] = 1.0f;
        highlightControlPoints[3] = 0.2f;
        diffusionControlPoints[0] = 1.0f;
        diffusionControlPoints[1] = 0.0f;
        diffusionControlPoints[2] = 1.0f;
        diffusionControlPoints[3] = 0.24f;
        new CurveBuilder().setPoint(0.3f, 1.0f);
        new CurveBuilder().setPoint(1.0f, 1.0f);
        this.alpha = 0.0f;
        String commonShaderText = SystemUtils.readRawResourceText(this.context, R.raw.flow_full_random_shadow);
        UniformShader uniformShader = new UniformShader(commonShaderText);
        this.shadowShader = uniformShader;
        uniformShader.setFloatUniform("uShadowSize", 0.1f);
        this.shadowShader.setFloatUniform("uShadowIntensity", 0.3f);
        Paint shadowPaint = new Paint();
        shadowPaint.setShader(this.shadowShader);
        // The shadow node is never passed to addNode; drawContent draws it explicitly, before and
        // outside the layer, so it sits beneath the content.
        this.shadowNode = new MeshNode(shadowPaint);
        WaveShader waveShader = new WaveShader(this.context);
        this.highlightShader = waveShader;
        // A uniform takes the value it has at call time, so a later change to alpha reaches the
        // shader only if it is written again.
        waveShader.setFloatUniform("uAlpha", this.alpha);
        this.highlightShader.setFloatUniform("uFlowWidth", 200.0f);
        this.highlightShader.setFloatUniform("uHighlightWaveAmplitude", 20.0f);
        this.highlightShader.setFloatUniform("uHlCP1", highlightControlPoints[0], highlightControlPoints[1]);
        this.highlightShader.setFloatUniform("uHlCP2", highlightControlPoints[2], highlightControlPoints[3]);
        this.highlightShader.setFloatUniform("uDiffusionEnable", 1.0f);
        this.highlightShader.setFloatUniform("uDiffusionHeight", 36.0f);
        this.highlightShader.setFloatUniform("uDifCP1", diffusionControlPoints[0], diffusionControlPoints[1]);
        this.highlightShader.setFloatUniform("uDifCP2", diffusionControlPoints[2], diffusionControlPoints[3]);
        Paint highlightPaint = new Paint();
        highlightPaint.setShader(this.highlightShader);
        // Only the highlight node is registered as a child.
        addNode(this.highlightNode = new MeshNode(highlightPaint));
        setupShader();
        this.blurNode.blur.setRadius(40.0f);
        this.updateCallback = new FullRandomFlowOuterGrowCallback(this, 0);
        // The item with key 1001 has length Integer.MAX_VALUE, and the item with key 1002 has
        // length 500. Each uses a callback built with its own integer argument.
        addAnimation(1001, new AnimationItem(Integer.MAX_VALUE, 
                new FullRandomFlowOuterGrowCallback(this, 1)));
        addAnimation(1002, new AnimationItem(500, new FullRandomFlowOuterGrowCallback(this, 2)));
    }

    @Override
    public final void drawContent(Canvas canvas) {
        SystemUtils.traceBegin("drawMeshNode");
        // The draw is wrapped in a trace section named drawMeshNode.
        this.shadowNode.draw(canvas);
        SystemUtils.traceEnd();
        // Offscreen layer enlarged by the padding on every side so the glow is not clipped
        canvas.saveLayer(getLeft() - this.layerPadding, getTop() - this.layerPadding, getRight() + this.layerPadding, getBottom() + this.layerPadding, null, 31);
        // The parent content draws into the padded layer, and restore then composites that layer
        // over the shadow.
        super.drawContent(canvas);
        canvas.restore();
    }

}

/*
 * Builds a trail glow with a highlight from two mesh nodes. Each node is painted with a uniform
 * shader loaded from its own raw resource and given the same alpha, position and three pairs of
 * curve control points. The trail node is registered before setupShader and the blur settings, and
 * the highlight node after them; HDR info at 1.4 is applied to the highlight paint and shader.
 * MelleVexOuterGrowCallback instances serve as the update callback and as four animations keyed
 * 1001, 1002, 2001 and 2002. draw wraps the whole parent draw in a padded offscreen layer.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.lighteffect.AnimationItem;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import jalnetor.effect.MelleVexOuterGrowCallback;

import graphics.effect.MeshNode;

import effect.UniformShader;

import app.device.SystemUtils;

public class MelleVexOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
    public final float flowWidth;
    public float flowLength;
    public final float indentRatio;
    public final float layerPadding;

    public UniformShader trailShader;
    public MeshNode trailNode;
    public UniformShader highlightShader;
    public MeshNode highlightNode;
    public float alpha;
    /**
     * Holds the starting value written to uPos on both shaders.
     */
    public float position;
    /**
     * Kept as a field so HDR info can be applied to this paint after it is built.
     */
    public final Paint highlightPaint;

    public MelleVexOuterGrowEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);
        this.flowWidth = 1200.0f;
        this.flowLength = 2000.0f;
        this.indentRatio = 0.2f;
        this.layerPadding = 47.0f;
        this.trailShader = null;
        this.trailNode = null;
        this.highlightShader = null;
        this.highlightNode = null;
        this.alpha = 0.0f;
        this.position = 0.0f;
        // Each array becomes two uniforms: indices 0 and 1 form CP1 and indices 2 and 3 form CP2.
        // For example, the horizontal points give uHorCP1 = (1, 0.52) and uHorCP2 = (1, 1).
        float[] indentControlPoints = new float[4];
        indentControlPoints[0] = 1.0f;
        indentControlPoints[1] = 0.0f;
        indentControlPoints[2] = 1.0f;
        indentControlPoints[3] = 1.0f;
        float[] verticalControlPoints = new float[4];
        verticalControlPoints[0] = 1.0f;
        verticalControlPoints[1] = 0.0f;
        verticalControlPoints[2] = 1.0f;
        verticalControlPoints[3] = 0.0f;
        float[] horizontalControlPoints = new float[4];
        horizontalControlPoints[0] = 1.0f;
        horizontalControlPoints[1] = 0.52f;
        horizontalControlPoints[2] = 1.0f;
        horizontalControlPoints[3] = 1.0f;
        String commonShaderText = SystemUtils.readRawResourceText(this.context, R.raw.flow_trial2);
        UniformShader piecewiseUniformShader = new UniformShader(commonShaderText);
        this.trailShader = piecewiseUniformShader;
        // The trail shader's uniforms are set once here; field changes reach it only if they are
        // written again.
        piecewiseUniformShader.setFloatUniform("uAlpha", this.alpha);
        this.trailShader.setFloatUniform("uPos", this.position);
        this.trailShader.setFloatUniform("uVerIndentCP1", indentControlPoints[0], indentControlPoints[1]);
        this.trailShader.setFloatUniform("uVerIndentCP2", indentControlPoints[2], indentControlPoints[3]);
        this.trailShader.setFloatUniform("uVerCP1", verticalControlPoints[0], verticalControlPoints[1]);
        this.trailShader.setFloatUniform("uVerCP2", verticalControlPoints[2], verticalControlPoints[3]);
        this.trailShader.setFloatUniform("uHorCP1", horizontalControlPoints[0], horizontalControlPoints[1]);
        this.trailShader.setFloatUniform("uHorCP2", horizontalControlPoints[2], horizontalControlPoints[3]);
        Paint trailPaint = new Paint();
        trailPaint.setShader(this.trailShader);
        // The trail node is added before setupShader runs and before the blur node is scaled to 2
        // with radius 20.
        addNode(this.trailNode = new MeshNode(trailPaint));
        setupShader();
        this.blurNode.setScale(2.0f);
        this.blurNode.blur.setRadius(20.0f);
        String shaderText = SystemUtils.readRawResourceText(this.context, R.raw.flow_trial_highlight);
        UniformShader piecewiseUniformShader2 = new UniformShader(shaderText);
        this.highlightShader = piecewiseUniformShader2;
        piecewiseUniformShader2.setFloatUniform("uAlpha", this.alpha);
        // The int -1 has every bit set, so each channel is 255 and uColor becomes (1, 1, 1, 1).
        this.highlightShader.setFloatUniform("uColor", Color.red(-1) / 255.0f, Color.green(-1) / 255.0f, Color.blue(-1) / 255.0f, Color.alpha(-1) / 255.0f);
        this.highlightShader.setFloatUniform("uPos", this.position);
        // The highlight shader gets the same control points as the trail shader, so both follow
        // matching curves.
        this.highlightShader.setFloatUniform("uVerIndentCP1", indentControlPoints[0], indentControlPoints[1]);
        this.highlightShader.setFloatUniform("uVerIndentCP2", indentControlPoints[2], indentControlPoints[3]);
        this.highlightShader.setFloatUniform("uVerCP1", verticalControlPoints[0], verticalControlPoints[1]);
        this.highlightShader.setFloatUniform("uVerCP2", verticalControlPoints[2], verticalControlPoints[3]);
        this.highlightShader.setFloatUniform("uHorCP1", horizontalControlPoints[0], horizontalControlPoints[1]);
        this.highlightShader.setFloatUniform("uHorCP2", horizontalControlPoints[2], horizontalControlPoints[3]);
        // The highlight width ratio is 0.7 and its alpha uniform is 1, separate from the uAlpha
        // value of 0.
        this.highlightShader.setFloatUniform("uHlWidthRatio", 0.7f);
        this.highlightShader.setFloatUniform("uHlAlpha", 1.0f);
        Paint highlightPaint2 = new Paint();
        this.highlightPaint = highlightPaint2;
        highlightPaint2.setShader(this.highlightShader);
        addNode(this.highlightNode = new MeshNode(highlightPaint2));
        // HDR info at 1.4 is set on both the highlight paint and its shader; the trail paint gets
        // none.
        SystemUtils.setPaintHdrInfo(this.highlightPaint, true, 1.4f);
        SystemUtils.setShaderHdrInfo(this.highlightShader, 1.4f);
        this.updateCallback = new MelleVexOuterGrowCallback(this, 0);
        // The animations with keys 1001 and 2001 have length Integer.MAX_VALUE, and those with
        // 1002 and 2002 have length 500. Each callback is built with a distinct integer from 1 to
        // 4.
        addAnimation(1001, new AnimationItem(Integer.MAX_VALUE, new MelleVexOuterGrowCallback(this, 1)));
        addAnimation(1002, new AnimationItem(500, new MelleVexOuterGrowCallback(this, 2)));
        addAnimation(2001, new AnimationItem(Integer.MAX_VALUE, new MelleVexOuterGrowCallback(this, 3)));
        addAnimation(2002, new AnimationItem(500, new MelleVexOuterGrowCallback(this, 4)));
    }

    @Override
    public final void draw(Canvas canvas) {
        // Offscreen layer enlarged by the padding on every side so the glow is not clipped
        canvas.saveLayer(getLeft() - this.layerPadding, getTop() - this.layerPadding, getRight() + this.layerPadding, getBottom() + this.layerPadding, null, 31);
        // The parent draw renders everything into the padded layer, which is 94 wider and 94
        // taller than the bounds. restore then composites it.
        super.draw(canvas);
        canvas.restore();
    }
}

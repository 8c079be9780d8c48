/*
 * Draws an outer-grow effect in which a colour-plate shader fills a paint node inside a blur node,
 * enlarged by padding on every side, with an optional diffusion node. setupShader creates the
 * shader, paint node and blur node, and must run before updateLayout or updateUniforms, which use
 * them without null checks. updateLayout places the blur node, paint node and diffusion node from
 * the current bounds, then pushes the shader uniforms.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import lighteffect2.BackgroundDiffusionEffect;

import app.lighteffect.shader.BaseColorPlateEffect;

import graphics.effect.BlurNode;
import graphics.effect.MeshOrRectNode;

import app.lighteffect.AnimationEndListener;

public abstract class ColorPlateBasedOuterGrowLightEffect extends BaseOuterGrowEffect {
    public final float doublePadding;
    public final float padding;
    public Paint paint = null;
    public MeshOrRectNode paintNode = null;
    public BlurNode blurNode = null;
    public BaseColorPlateEffect shader = null;
    public BackgroundDiffusionEffect growNode;

    public ColorPlateBasedOuterGrowLightEffect(Context context, int colorType, float colorScale, float padding) {
        super(context);
        this.colorType = colorType;
        this.colorScale = colorScale;
        this.padding = padding;
        // Padding on both sides, added to every width and height in updateLayout.
        this.doublePadding = padding * 2.0f;
    }

    /**
     * Sets the diffusion shader's effect-type uniform to 1 and hands the listener straight to
     * startAnimations.
     */
    public final void setupGrow(AnimationEndListener listener) {
        this.growNode = new BackgroundDiffusionEffect(this.context);
        this.growNode.setDiffusionWidthScale(1.0f);
        this.growNode.setDiffusionHeightScale(1.0f);
        this.growNode.shader.setIntUniform("uEffectType", 1);
        addNode(this.growNode);
        this.growNode.startAnimations(this, listener);
    }

    public final void setupShader() {
        this.shader = new BaseColorPlateEffect(this.context, this.colorType, this.colorScale);
        this.paint = new Paint();
        this.paint.setShader(this.shader);
        this.paintNode = new MeshOrRectNode(this.paint, 1);
        // The blur node draws its layer with SRC_IN, so the blurred result shows only where the
        // destination already has content. The layer is shifted by −padding on both axes.
        this.blurNode = new BlurNode(16.0f, 39.0f);
        float offset = -this.padding;
        if (this.blurNode.layerPaint == null) {
            this.blurNode.layerPaint = new Paint();
        }
        this.blurNode.layerPaint.setBlendMode(BlendMode.SRC_IN);
        this.blurNode.layerOffsetX = offset;
        this.blurNode.layerOffsetY = offset;
        addNode(this.blurNode);
        this.blurNode.addChild(this.paintNode);
    }

    public final void updateUniforms() {
        this.shader.updateUniforms();
    }

    /**
     * With padding 20 and bounds 0,0 to 100,50, the blur node sits at (−20,−20) with size 140×90.
     * The diffusion is drawn at (20,20) inside that area at 100×50, so it covers the outline
     * itself. updateUniforms runs last so the shader picks up the new sizes.
     */
    public final void updateLayout() {
        this.blurNode.setOffset(getLeft() - this.padding, getTop() - this.padding);
        this.blurNode.setSize(getWidth() + this.doublePadding, getHeight() + this.doublePadding);
        this.paintNode.width = getWidth() + this.doublePadding;
        this.paintNode.height = getHeight() + this.doublePadding;
        this.shader.setFloatUniform("uViewSize", getWidth() + this.doublePadding, getHeight() + this.doublePadding);
        this.shader.setSurfaceSize(this.screenWidth, this.screenHeight);
        if (this.growNode != null) {
            this.growNode.shader.setFloatUniform("uDiffusionPos", this.padding, this.padding);
            this.growNode.shader.setFloatUniform("uDiffusionSize", getWidth(), getHeight());
            BackgroundDiffusionEffect diffusion = this.growNode;
            float top = getTop() - this.padding;
            diffusion.x = getLeft() - this.padding;
            diffusion.y = top;
            BackgroundDiffusionEffect sizedDiffusion = this.growNode;
            float width = getWidth() + this.doublePadding;
            sizedDiffusion.width = width;
            sizedDiffusion.height = getHeight() + this.doublePadding;
        }
        this.shader.updateUniforms();
    }
}

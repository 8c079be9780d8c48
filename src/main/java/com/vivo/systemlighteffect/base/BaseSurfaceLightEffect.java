/*
 * Lays out a surface light effect: a blur node wrapping a paint node that draws with a
 * colour-plate shader, an optional outer-grow diffusion node, and several animation groups.
 * Subclasses call setupShader, setupOuterGrow and setupAnimators to build these parts. setHdr and
 * updateBlurRadius only reach the blur node after setupShader has created it. draw can route the
 * whole effect through an offscreen layer.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import lighteffect2.BackgroundDiffusionEffect;

import app.lighteffect.shader.BaseColorPlateEffect;

import java.util.ArrayList;

import com.vivo.walkietalkie.ActionDispatcher;

import graphics.effect.BlurNode;
import graphics.effect.DrawNode;
import graphics.effect.MeshOrRectNode;

import walkietalkie.bluetooth.gatt.BlurInsetsListener;

import anim.SurfaceLightEffectController;

import app.lighteffect.AnimationEndListener;

import app.lighteffect.AnimationItem;

import app.device.SystemUtils;

public abstract class BaseSurfaceLightEffect extends BaseLightEffect {
    public BackgroundDiffusionEffect growNode;
    public float blurMargin;
    public BlurNode blurNode;
    public float blurRadius;
    public final ArrayList pendingNodes;
    public BaseColorPlateEffect shader;
    public Paint surfacePaint;
    public final float padding;
    public float hdrScale;
    public MeshOrRectNode paintNode;
    public AnimationItem animator;
    public final Path scratchPath;
    public final AnimationItem flashAnimator;
    public final float baseScale;
    public boolean useLayer;

    public BaseSurfaceLightEffect(Context context) {
        this(context, 201, 1.0f);
    }

    /**
     * colorType and colorScale are read later by setupShader, so they must be set before it runs.
     * flashAnimator is built here but only joins a group in setupShader.
     */
    public BaseSurfaceLightEffect(Context context, int i, float f) {
        super(context);
        this.padding = 16.0f;
        this.scratchPath = new Path();
        this.baseScale = 1.0f;
        this.hdrScale = 1.0f;
        this.useLayer = true;
        this.pendingNodes = new ArrayList();
        this.flashAnimator = new AnimationItem(0, 1000000, new SurfaceLightEffectController(this, 2));
        this.colorType = i;
        this.colorScale = f;
    }

    public final void setupAnimators() {
        // Group 1001 eases with the cubic curve (0.33,0)-(0.67,1), while the 1000-length item in
        // group 1002 is linear.
        addToGroup(1001, new AnimationItem(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), new SurfaceLightEffectController(this, 3)));
        this.animator = new AnimationItem(1000, new LinearInterpolator(), new BlurInsetsListener(1, this), new SurfaceLightEffectController(this, 4), new SurfaceLightEffectController(this, 5));
        addToGroup(1002, this.animator);
    }

    /**
     * The diffusion node is clipped by a controller on this effect; the caller's listener is
     * wrapped in an ActionDispatcher before the animations start.
     */
    public final void setupOuterGrow(AnimationEndListener animationEndListener) {
        this.growNode = new BackgroundDiffusionEffect(this.context);
        this.growNode.setDiffusionWidthScale(1.0f);
        this.growNode.setDiffusionHeightScale(1.0f);
        DrawNode drawNode = this.growNode;
        drawNode.clip = new SurfaceLightEffectController(this, 0);
        addNode(drawNode);
        this.growNode.startAnimations(this, new ActionDispatcher(5, this, animationEndListener));
    }

    /**
     * The blur node is created with the current blurRadius, and updateBlurRadius runs only after
     * the shader exists, so the radius changes to 39 and reaches the node. blurMargin becomes 16 ×
     * 39 × 0.7 = 436.8. The flash animator is set to repeat without end (count −1) before joining
     * group 2000.
     */
    public final void setupShader() {
        this.blurNode = new BlurNode(this.padding, this.blurRadius);
        BlurNode blurNode = this.blurNode;
        blurNode.clip = new SurfaceLightEffectController(this, 6);
        addNode(blurNode);
        this.shader = new BaseColorPlateEffect(this.context, this.colorType, this.colorScale);
        Paint paint = new Paint();
        this.surfacePaint = paint;
        paint.setShader(this.shader);
        this.paintNode = new MeshOrRectNode(this.surfacePaint, 1);
        updateBlurRadius();
        this.blurNode.addChild(this.paintNode);
        this.shadowHolder = new SurfaceLightEffectController(this, 1);
        this.flashAnimator.repeatMode = 1;
        this.flashAnimator.repeatCount = -1;
        addToGroup(2000, this.flashAnimator);
    }

    /**
     * Only takes effect after setupShader; before that it logs a warning and changes nothing.
     */
    public final void setHdr(float f) {
        if (this.blurNode != null) {
            this.blurNode.setHdrRatio(f);
            SystemUtils.logDebug("BaseSurfaceLightEffect", "setHdr:" + f);
        } else {
            SystemUtils.logWarning("BaseSurfaceLightEffect", "setHdr but mBlurNode is null");
        }
    }

    /**
     * Without a shader, the radius keeps its old value but is still pushed to an existing blur
     * node.
     */
    public final void updateBlurRadius() {
        if (this.shader != null) {
            this.blurRadius = 39.0f;
            this.blurMargin = this.padding * this.blurRadius * 0.7f;
        }
        if (this.blurNode != null) {
            this.blurNode.blur.setRadius(this.blurRadius);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // With useLayer, children draw into an offscreen layer the size of the canvas, which is
        // combined on restore. Both calls check the same flag, so save and restore stay paired.
        if (this.useLayer) {
            canvas.saveLayer(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), null);
        }
        super.draw(canvas);
        if (this.useLayer) {
            canvas.restore();
        }
    }
}

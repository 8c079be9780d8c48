/*
 * Sets up a surface light effect that fills a rounded-rect node with a flow-light runtime shader,
 * wraps that node in a blur node, and registers three animation items in group 3001 whose numbered
 * callbacks drive it. initShaderParams writes the starting uniforms and builds humpParams from the
 * current sizeX. updateShaderProgress then reads and mutates that same array in place as progress
 * advances. humpParams is only scaled to sizeX when initShaderParams runs, so it must run again
 * after sizeX or sizeY change. At construction both sizes are still 0.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.view.animation.LinearInterpolator;

import app.anim.CurveBuilder;

import app.device.SystemUtils;

import animation.spring.SpringInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import lighteffect2.WavesNoBoundScanCallback;

import app.lighteffect.shader.FlowLightEffect;

import app.lighteffect.AnimationItem;

import graphics.effect.BlurNode;

import graphics.effect.RoundRectNode;

public class WavesNoBoundScanLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "WavesNoBoundScanLightEffect";
    public final float baseLevelDecay;
    public final float effectRadius;
    public final float effectScale;
    public final float gradientFactorRange;
    public float[][] humpParams;
    public final RoundRectNode lightDrawer;
    public final Paint paint;
    public final FlowLightEffect shader3;
    public int sizeX;
    public int sizeY;

    public final void initShaderParams() {
        RuntimeShader runtimeShader = this.shader3;
        if (runtimeShader != null) {
            runtimeShader.setFloatUniform("uAlpha", 0.0f);
            this.shader3.setFloatUniform("uBaseLevel", this.sizeY * 1.0f);
            this.shader3.setFloatUniform("uSize", this.sizeX, this.sizeY);
            this.shader3.setFloatUniform("uGradientFactor", 1.0f);
        }
        float f = this.sizeX;
        // Row 0 holds the hump x positions, row 1 their heights and row 2 their sigmas, matching
        // uHumpX, uHumpHeight and uHumpSigma. For sizeX 1000 the positions are 50, 300, 530, 820
        // and 1000, and the sigmas are 270, 380, 230, 0 and 0.
        this.humpParams = new float[][]{new float[]{f * 0.05f, f * 0.3f, f * 0.53f, f * 0.82f, f * 1.0f}, new float[]{52.0f, -65.0f, -65.0f, 26.0f, -13.0f}, new float[]{f * 0.27f, f * 0.38f, f * 0.23f, 0.0f, 0.0f}};
    }

    public final void updateShaderProgress(float f) {
        // Only values above 1 are clamped; zero and negative progress pass through unchanged.
        float f2 = f > 1.0f ? 1.0f : f;
        if (this.shader3 != null) {
            // The base level drops from sizeY toward 12% of it. For sizeY 2000 and progress 1 it
            // is 2000 * (1 - 0.88) = 240.
            this.shader3.setFloatUniform("uBaseLevel", (this.sizeY * 1.0f) * (1.0f - (this.baseLevelDecay * f2)));
            float[][] fArr = this.humpParams;
            float[] fArr2 = fArr[1];
            // Humps 1 and 2 flatten together from -65 at progress 0 to -45.5 at progress 1. They
            // are written into humpParams itself, so the array keeps the last value between calls.
            float f3 = -65.0f * (1.0f - (0.3f * f2));
            fArr2[2] = f3;
            fArr2[1] = f3;
            this.shader3.setFloatUniform("uHumpX", fArr[0]);
            this.shader3.setFloatUniform("uHumpHeight", fArr2);
            this.shader3.setFloatUniform("uHumpSigma", this.humpParams[2]);
            // Over the last fifth of progress the gradient factor falls linearly from about 1.0 to
            // 0.4. At progress 0.9 it is 0.4 + 0.1 * 0.6 / 0.2 = 0.7.
            if (f2 > 0.8f) {
                this.shader3.setFloatUniform("uGradientFactor", 0.4f + (((1.0f - f2) * 0.6f) / 0.19999999f));
            } else {
                this.shader3.setFloatUniform("uGradientFactor", 1.0f);
            }
        }
    }

    // Reconfigures the spring of the scan animation; params holds the duration in ms and the bounce.
    private void setScanAnimationAlphaParams(SpringInterpolator springInterpolator, AnimationItem animationItem, float[] params) {
        float duration = params[0];
        float bounce = params[1];
        SystemUtils.logDebug(TAG, "[setScanAnimationAlphaParams], duration:" + duration + ", bounce:" + bounce);
        // The curve takes seconds, while the animation item keeps the duration in whole
        // milliseconds.
        float durationSeconds = duration / 1000.0f;
        if (springInterpolator.curve == null) {
            springInterpolator.curve = new CurveBuilder();
        }
        springInterpolator.curve.setDurationAndBounce(durationSeconds, bounce);
        // Clears initialized and lastValue together with the new curve, so the interpolator keeps
        // no state from its earlier setup.
        springInterpolator.initialized = false;
        springInterpolator.lastValue = 0.0f;
        animationItem.duration = (int) duration;
        animationItem.interpolator = springInterpolator;
    }

    public WavesNoBoundScanLightEffect(Context context) {
        super(context);
        this.effectRadius = 15.0f;
        this.effectScale = 1.2f;
        this.baseLevelDecay = 0.88f;
        this.gradientFactorRange = 0.6f;
        // Holds 2000 ms and a bounce of 0.05. The same pair builds the spring (2.0 s), sets the
        // item length and is passed to setScanAnimationAlphaParams.
        float[] fArr = {2000.0f, 0.05f};
        SpringInterpolator springInterpolator = new SpringInterpolator(fArr[0] / 1000.0f, fArr[1]);
        AnimationItem animationItem = new AnimationItem(250, (int) fArr[0], springInterpolator, new WavesNoBoundScanCallback(this, 0), new WavesNoBoundScanCallback(this, 1));
        SystemUtils.logDebug(TAG, "[WavesNoBoundScanLightEffect]");
        Paint paint = new Paint(1);
        this.paint = paint;
        paint.setStyle(Paint.Style.FILL);
        FlowLightEffect flowLightEffect = new FlowLightEffect(this.mContext, 8);
        this.shader3 = flowLightEffect;
        // downGradientFactor is set only here; initShaderParams and updateShaderProgress leave it
        // alone.
        flowLightEffect.setFloatUniform("downGradientFactor", 0.4f);
        // Must run before the paint takes the shader, so the first frame sees alpha 0 and the full
        // base level.
        initShaderParams();
        this.paint.setShader(this.shader3);
        this.lightDrawer = new RoundRectNode(this.paint);
        // The drawer takes its reflection mode from the base class isRoundRect flag.
        this.lightDrawer.useReflection = this.isRoundRect;
        addNode(this.lightDrawer);
        this.blurNode = new BlurNode(4.0f, 1.0f);
        // lightDrawer is both a node of this effect and a child of blurNode.
        this.blurNode.addChild(this.lightDrawer);
        this.lightDrawer.sizeListener = new WavesNoBoundScanCallback(this, 2);
        this.blurNode.sizeListener = new WavesNoBoundScanCallback(this, 3);
        addToGroup(3001, animationItem);
        // Called with the same pair the spring was built with, so the spring and the 2000 ms
        // duration come out as constructed.
        setScanAnimationAlphaParams(springInterpolator, animationItem, fArr);
        addToGroup(3001, new AnimationItem(0, 1200, new SpringInterpolator(1.2f, 0.1f), new WavesNoBoundScanCallback(this, 4), new WavesNoBoundScanCallback(this, 5), new WavesNoBoundScanCallback(this, 6)));
        addToGroup(3001, new AnimationItem(250, 750, new LinearInterpolator(), new WavesNoBoundScanCallback(this, 7), new WavesNoBoundScanCallback(this, 8), new WavesNoBoundScanCallback(this, 9)));
    }
}

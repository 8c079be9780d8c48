/*
 * Builds HDR-tagged paints with blur masks, two looping particle emitters and three value
 * animators. The animators are a very long back-and-forth repeat plus a 333 ms enter and exit, and
 * each forwards its updates to a SmearAnimatorListener with index 0, 1 or 2. The exit animator
 * also gets a lifecycle listener. onDraw adds nothing beyond the default drawing. Detaching from
 * the window cancels only the repeat animator.
 */
package com.vivo.systemlighteffect.smear;

import app.dispatch.IndexedAnimatorListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import particle.ParticleShader;

import smear.effect.SmearAnimatorListener;
import smear.effect.AnimationStateListener;

import graphics.effect.ParticleEmitter;

import app.device.SystemUtils;

public class DoubleLongPressScanView extends View {
    public Paint blurPaint;
    public ValueAnimator enterAnimator;
    public ValueAnimator exitAnimator;
    public ParticleEmitter mEffect;
    public ParticleEmitter mEffect2;
    public Paint mPaint;
    public Paint mPaint2;
    public Paint mPaint3;
    public Paint mPaint4;
    public ValueAnimator repeatAnimator;

    public final int getBlurRadius() {
        // 15 dp rounded to the nearest pixel; at density 3 that is 45.
        return (int) ((getContext().getResources().getDisplayMetrics().density * 15.0f) + 0.5f);
    }

    public final void initialize(Context context) {
        SystemUtils.checkHdrSupport(context);
        Paint paint = new Paint();
        this.blurPaint = paint;
        // -1 is opaque white. setAlpha must follow setColor, because setColor also overwrites the
        // alpha.
        paint.setColor(-1);
        this.blurPaint.setStyle(Paint.Style.FILL);
        this.blurPaint.setAntiAlias(true);
        this.blurPaint.setAlpha(0);
        this.blurPaint.setMaskFilter(new BlurMaskFilter(getBlurRadius(), BlurMaskFilter.Blur.NORMAL));
        SystemUtils.setPaintHdrInfo(this.blurPaint, true, 8.0f);
        getBlurRadius();
        Paint paint2 = new Paint();
        this.mPaint = paint2;
        // mPaint and mPaint2 get identical settings: fill and stroke, transparent, the same blur
        // mask and an HDR value of 4.
        paint2.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setAlpha(0);
        this.mPaint.setMaskFilter(new BlurMaskFilter(getBlurRadius(), BlurMaskFilter.Blur.NORMAL));
        SystemUtils.setPaintHdrInfo(this.mPaint, true, 4.0f);
        Paint paint3 = new Paint();
        this.mPaint2 = paint3;
        paint3.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mPaint2.setAntiAlias(true);
        this.mPaint2.setAlpha(0);
        this.mPaint2.setMaskFilter(new BlurMaskFilter(getBlurRadius(), BlurMaskFilter.Blur.NORMAL));
        SystemUtils.setPaintHdrInfo(this.mPaint2, true, 4.0f);
        new Matrix();
        ParticleShader particleShader = new ParticleShader(this.mContext);
        // Both particle shaders use a feather of 0.8. The first gets a shader HDR value of 2, the
        // second 5.
        particleShader.setFeatherUniform(0.8f);
        SystemUtils.setShaderHdrInfo(particleShader, 2.0f);
        Paint paint4 = new Paint();
        this.mPaint3 = paint4;
        paint4.setAlpha(0);
        SystemUtils.setPaintHdrInfo(this.mPaint3, true, 5.0f);
        this.mPaint3.setShader(particleShader);
        ParticleEmitter particleEmitter = new ParticleEmitter(this.mPaint3);
        this.mEffect = particleEmitter;
        particleEmitter.resetDuration();
        // Both emitters loop, place particles relative to the emitter, start with alpha in 1.5 to
        // 3 and end with alpha 0.
        this.mEffect.enableLoop();
        this.mEffect.resetEmitRate();
        this.mEffect.resetMaxParticles();
        this.mEffect.resetShapeType();
        this.mEffect.resetAngle();
        this.mEffect.resetSpeed();
        this.mEffect.setPositionRelative();
        this.mEffect.resetGravity();
        this.mEffect.setAlphaStartRange(1.5f, 3.0f);
        this.mEffect.setScaleRange();
        this.mEffect.setAlphaEndRange(0.0f, 0.0f);
        this.mEffect.setStartColors(1.0f, 1.0f, 1.0f, 0.5f, 0.0f, 0.0f, 0.0f, 1.0f);
        this.mEffect.setEndColors(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        ParticleShader particleShader2 = new ParticleShader(this.mContext);
        particleShader2.setFeatherUniform(0.8f);
        SystemUtils.setShaderHdrInfo(particleShader2, 5.0f);
        Paint paint5 = new Paint();
        this.mPaint4 = paint5;
        paint5.setAlpha(0);
        SystemUtils.setPaintHdrInfo(this.mPaint4, true, 5.0f);
        this.mPaint4.setShader(particleShader2);
        ParticleEmitter particleEmitter2 = new ParticleEmitter(this.mPaint3);
        this.mEffect2 = particleEmitter2;
        // mEffect2 receives the same settings as mEffect, call for call.
        particleEmitter2.resetDuration();
        this.mEffect2.enableLoop();
        this.mEffect2.resetEmitRate();
        this.mEffect2.resetMaxParticles();
        this.mEffect2.resetShapeType();
        this.mEffect2.resetAngle();
        this.mEffect2.resetSpeed();
        this.mEffect2.setPositionRelative();
        this.mEffect2.resetGravity();
        this.mEffect2.setAlphaStartRange(1.5f, 3.0f);
        this.mEffect2.setScaleRange();
        this.mEffect2.setAlphaEndRange(0.0f, 0.0f);
        this.mEffect2.setStartColors(1.0f, 1.0f, 1.0f, 0.5f, 0.0f, 0.0f, 0.0f, 1.0f);
        this.mEffect2.setEndColors(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.repeatAnimator = valueAnimatorOfFloat;
        // 200000 ms is 200 s per pass. Mode 2 is REVERSE and count -1 is INFINITE, so the value
        // swings 0 to 1 to 0 until it is cancelled.
        valueAnimatorOfFloat.setDuration(200000L);
        this.repeatAnimator.setRepeatMode(2);
        this.repeatAnimator.setRepeatCount(-1);
        this.repeatAnimator.setInterpolator(new LinearInterpolator());
        this.repeatAnimator.addUpdateListener(new SmearAnimatorListener(this, 0));
        ValueAnimator valueAnimatorOfFloat2 = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.enterAnimator = valueAnimatorOfFloat2;
        valueAnimatorOfFloat2.setDuration(333L);
        this.enterAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        this.enterAnimator.addUpdateListener(new SmearAnimatorListener(this, 1));
        // Runs 1 to 0 on the same curve and duration as the enter animator, so it mirrors the
        // enter animator.
        ValueAnimator valueAnimatorOfFloat3 = ValueAnimator.ofFloat(1.0f, 0.0f);
        this.exitAnimator = valueAnimatorOfFloat3;
        valueAnimatorOfFloat3.setDuration(333L);
        this.exitAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        this.exitAnimator.addUpdateListener(new SmearAnimatorListener(this, 2));
        this.exitAnimator.addListener(new IndexedAnimatorListener(13, this));
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the infinite repeat animator is stopped here; the enter and exit animators are left
        // running if active.
        ValueAnimator valueAnimator = this.repeatAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setOnAnimationStateListener(AnimationStateListener animationStateListener) {
    }

    public DoubleLongPressScanView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initialize(context);
    }
}

/*
 * Fills the whole view with a runtime shader loaded from a raw resource, and blurs the result with
 * a RenderEffect. Its uniforms describe an inner quad equal to resultRect and an outer quad 100 px
 * wider on each side, plus ball colors read from a DeviceInfoDao. updateShaderUniforms runs again
 * on every size change and whenever a new result rect is set. path and effectSize must be assigned
 * before initialize runs: the two- and three-argument constructors do this, the one-argument
 * constructor does not.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.vivo.systemlighteffect.R;
import com.vivo.walkietalkie.biz_common.data.DeviceInfoDao;

import graphics.effect.BlurRenderer;

import app.device.SystemUtils;

public class CircleSearchTransitionView extends View {
    public static final int DEFAULT_FLAG = 0;
    public ValueAnimator animator;
    public int effectSize;
    public BlurRenderer effect;
    public int height;
    public DeviceInfoDao infoDao;
    public Paint paint;
    public Path path;
    public RectF resultRect;
    public RuntimeShader shader;
    public int width;

    /**
     * Rounds to the nearest pixel. At density 3, 12 dp gives 36 + 0.5, which truncates to 36.
     */
    public final int dpToPx(float f) {
        return (int) ((f * getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public final void initialize() {
        this.infoDao = new DeviceInfoDao(5);
        dpToPx(48.0f);
        Paint paint = new Paint(1);
        this.paint = paint;
        paint.setStyle(Paint.Style.FILL);
        this.shader = new RuntimeShader(SystemUtils.readRawResourceText(getContext(), R.raw.cicle_transition_light_gradient_effect));
        // At this point width and height are still 0 and resultRect is null, so only resolution is
        // written, as (0, 0).
        updateShaderUniforms();
        this.paint.setShader(this.shader);
        this.effect = new BlurRenderer(2.0f);
        // Reads effectSize, which the constructors set to 30 before calling initialize.
        this.effect.setRadius(this.effectSize);
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.animator = valueAnimatorOfFloat;
        valueAnimatorOfFloat.setDuration(1000L);
        this.animator.setInterpolator(new AccelerateInterpolator());
        this.animator.addUpdateListener(new com.google.android.material.navigation.a_2(5, this));
        // Blurs the whole view 12 dp on both axes, clamping at the edges.
        setRenderEffect(RenderEffect.createBlurEffect(dpToPx(12.0f), dpToPx(12.0f), Shader.TileMode.CLAMP));
    }

    public final void updateShaderUniforms() {
        this.shader.setFloatUniform("resolution", this.width, this.height);
        RectF obj = this.resultRect;
        // Until a result rect is set, only the resolution uniform is kept current.
        if (obj != null) {
            // With a rect of (100, 200, 500, 600), the outer quad spans (0, 100) to (600, 700).
            // borderWidth is (400 + 200) * 0.3 = 180 and rectBorderWidth is 400 * 0.3 = 120.
            this.shader.setFloatUniform("rectTopLeft", obj.left - 100, this.resultRect.top - 100);
            this.shader.setFloatUniform("rectTopRight", this.resultRect.right + 100, this.resultRect.top - 100);
            this.shader.setFloatUniform("rectBottomRight", this.resultRect.right + 100, this.resultRect.bottom + 100);
            this.shader.setFloatUniform("rectBottomLeft", this.resultRect.left - 100, this.resultRect.bottom + 100);
            this.shader.setFloatUniform("rect2TopLeft", this.resultRect.left, this.resultRect.top);
            this.shader.setFloatUniform("rect2TopRight", this.resultRect.right, this.resultRect.top);
            this.shader.setFloatUniform("rect2BottomRight", this.resultRect.right, this.resultRect.bottom);
            this.shader.setFloatUniform("rect2BottomLeft", this.resultRect.left, this.resultRect.bottom);
            this.shader.setFloatUniform("borderWidth", (this.resultRect.right - this.resultRect.left + 200) * 0.3f);
            this.shader.setFloatUniform("rectBorderWidth", (this.resultRect.right - this.resultRect.left) * 0.3f);
            this.shader.setFloatUniform("cornerRadius", dpToPx(12.0f));
            // The ball and background values come from infoDao and are passed as float arrays.
            this.shader.setFloatUniform("uBallPos", (float[]) this.infoDao.ballPos);
            this.shader.setFloatUniform("uBallCenterColor", (float[]) this.infoDao.ballCenterColor);
            this.shader.setFloatUniform("uBallEdgeColor", (float[]) this.infoDao.ballEdgeColor);
            this.shader.setFloatUniform("uBackColor", (float[]) this.infoDao.backColor);
        }
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // effect is only created in initialize, so a view that was never initialized draws
        // nothing.
        if (this.effect == null) {
            return;
        }
        canvas.drawRect(0.0f, 0.0f, this.width, this.height, this.paint);
    }

    @Override // android.view.View
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.width = i;
        this.height = i2;
        // Requires initialize to have run first, because effect is used here without a null check.
        this.effect.setSize(i, i2);
        updateShaderUniforms();
    }

    /**
     * Keeps the caller's RectF object itself and rebuilds path as a clockwise rectangle from it.
     * rectF must be non-null.
     */
    public void setCircleResultRect(RectF rectF) {
        SystemUtils.logInfo("CircleSearchTransitionView", "setCircleResultRect recf:" + rectF);
        this.resultRect = rectF;
        this.path.reset();
        this.path.addRect(rectF, Path.Direction.CW);
        rectF.width();
        rectF.height();
        updateShaderUniforms();
        invalidate();
    }

    /**
     * Leaves path null and effectSize 0 and skips initialize; a caller using this constructor must
     * set both and then call initialize.
     */
    public CircleSearchTransitionView(Context context) {
        super(context);
    }

    /**
     * effectSize is set before initialize because initialize passes it to the blur radius.
     */
    public CircleSearchTransitionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.path = new Path();
        this.effectSize = 30;
        initialize();
    }

    public CircleSearchTransitionView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.path = new Path();
        this.effectSize = 30;
        initialize();
    }
}

/*
 * Draws an inner stroke and trail light whose stroke uniforms follow the size of the content area.
 * On each layout the effect records the size and builds a circular shape path when shapeMode is 1.
 * Unless strokeMode is 3, it then computes the rotation offset, calls updateStrokeLength to size
 * the two stroke segments and writes their start positions. updateStrokeLength caches its
 * rectangle geometry in arcUtil and recomputes only when the content size changes.
 * updateUniformAlpha sends alpha values to the stroke or shadow shaders depending on the mode
 * fields.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.PathInterpolator;

import app.device.ScreenUtils;
import app.device.SystemUtils;
import app.lighteffect.AnimationItem;
import app.route.DensityUtils;

import effect.GradientState;
import effect.ShaderEffectNode;
import com.vivo.systemlighteffect.meshgradient.v2.ShaderHolder;
import effect.UniformShader;

import graphics.effect.MeshNode;

import com.vivo.systemlighteffect.base.BaseLightEffect;

public class TrailInnerStrokeEffect extends BaseLightEffect {
    public ShaderEffectNode alphaShader;
    public MeshNode arcHolder;
    public final float defaultRatio;
    public final float dpOffset;
    public int lastHeight;
    public int lastWidth;
    public float offsetAngle;
    public float rectHeight;
    public float rectWidth;
    public float scale;
    public UniformShader shadowShader;
    public ShaderEffectNode strokeShader;
    public ShaderEffectNode trailShader;
    public final boolean useLastSize;
    public final boolean rotatable;
    public float offsetRatio;
    public int shapeMode;
    public int strokeMode;
    public int shadowMode;
    public final GradientState arcUtil;

    /**
     * Splits a packed ARGB int into floats in 0..1, ordered red, green, blue, alpha; 0x80FF0000
     * gives [1, 0, 0, about 0.502].
     */
    public static float[] argbToFloats(int argbColor) {
        float red = ((argbColor >> 16) & 0xFF) / 255.0f;
        float green = ((argbColor >> 8) & 0xFF) / 255.0f;
        float blue = (argbColor & 0xFF) / 255.0f;
        float alpha = ((argbColor >> 24) & 0xFF) / 255.0f;
        return new float[]{red, green, blue, alpha};
    }

    public TrailInnerStrokeEffect(Context context) {
        super(context);
        defaultRatio = 0.5f;
        scale = 1.0f;
        useLastSize = true;
        offsetAngle = 0.0f;
        shapeMode = 1;
        strokeMode = 0;
        shadowMode = 0;
        new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        rotatable = true;
        // Stroke inset of 1.5 dp, converted to pixels for this screen's density.
        dpOffset = ScreenUtils.dipToPx(context, 1.5f);
        strokeEnabled = true;
        trailEnabled = true;
        arcUtil = new GradientState();
        // Registers animations under ids 1001 and 1002, each bound to two ShaderHolder callbacks
        // on this effect with indices 0 to 3; the first also carries a path interpolator.
        registerAnimation(1001, new AnimationItem(350, new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), null,
                new ShaderHolder(this, 0), new ShaderHolder(this, 1)));
        registerAnimation(1002, new AnimationItem(new ShaderHolder(this, 2), new ShaderHolder(this, 3)));
    }

    /**
     * Applies the view effect at vibrancyLevel, or at level 2 when the level is -1. For a non-null
     * paint it then calls setVibrancyEffect(boolean) with true, by name through
     * SystemUtils.invokeMethod.
     */
    public final void applyVibrancy(View view, Paint paint) {
        int level = vibrancyLevel;
        if (level == -1) {
            DensityUtils.applyViewEffect(view, 2, 1, 2, -1);
        } else {
            DensityUtils.applyViewEffect(view, level, 1, 2, -1);
        }
        if (paint != null) {
            SystemUtils.invokeMethod(paint, "setVibrancyEffect",
                    new Class[]{Boolean.TYPE}, new Object[]{Boolean.TRUE});
        }
    }

    @Override
    public final boolean isEnabled() {
        return rotatable;
    }

    /**
     * Type 0 sets uAlpha on the stroke and alpha shaders, type 1 sets uShadowIntensity on the
     * shadow shader, and any other type does nothing. With the defaults strokeMode 0 and
     * shadowMode 0, both cases also do nothing until a mode is switched on.
     */
    public final void updateUniformAlpha(float alpha, int type) {
        if (type != 0) {
            if (type == 1 && shadowMode != 0 && shadowShader != null) {
                shadowShader.setFloatUniform("uShadowIntensity", alpha);
            }
            return;
        }
        if (strokeMode == 0) {
            return;
        }
        if (strokeShader != null) {
            ((UniformShader) strokeShader.shader).setFloatUniform("uAlpha", alpha);
        }
        if (alphaShader != null) {
            ((UniformShader) alphaShader.shader).setFloatUniform("uAlpha", alpha);
        }
    }

    public final void updateStrokeLength() {
        if (strokeShader == null) {
            return;
        }
        // The measured arc is used only for rectangles (shapeMode 2) whose sides differ by more
        // than 1.3 times; a 260 by 200 rectangle gives exactly 1.3 and keeps the default. When
        // both sizes are zero the ratios are NaN, the test fails and the default applies. A zero
        // height with a positive width gives an infinite ratio and reaches the size check below.
        if (shapeMode != 2 || !(rectWidth / rectHeight > 1.3f || rectHeight / rectWidth > 1.3f)) {
            // both segments default to an arc of 80 degrees
            ((UniformShader) strokeShader.shader).setFloatUniform("uLength", 0.22222222f, 0.22222222f);
            return;
        }
        if (rectWidth <= 0.0f || rectHeight <= 0.0f) {
            SystemUtils.logError("VisibleArcUtil", "calculateRectStrokeLength size invalid");
            return;
        }
        // Recomputes only when the content size differs from the one cached in arcUtil.scaleX and
        // scaleY, so repeated layouts at the same size reuse the stored geometry.
        if (arcUtil.scaleX != rectWidth || arcUtil.scaleY != rectHeight) {
            SystemUtils.logDebug("VisibleArcUtil", "calculateRectStrokeLength Changed, rectWidth:"
                    + arcUtil.scaleX + " rectHeight:" + arcUtil.scaleY + " isNightMode:" + false);
            arcUtil.scaleX = rectWidth;
            arcUtil.scaleY = rectHeight;
            // enabled marks a portrait rectangle. It decides both the length multiplier and on
            // which side of each corner angle the ranges sit.
            arcUtil.enabled = rectWidth < rectHeight;
            float half = rectWidth / 2.0f;
            float halfH = rectHeight / 2.0f;
            float angleA = GradientState.computeAngle(half, halfH);
            float angleB = GradientState.computeAngle(half, -halfH);
            float diag = 180.0f + angleA;
            float antiDiag = 180.0f + angleB;
            // visA and visB are the angular spans between the corner angles. The larger, widened
            // by 10%, becomes offsetX, the total visible arc; the smaller, widened the same way,
            // becomes offsetY.
            float visA = diag - angleB;
            float visB = angleB - angleA;
            arcUtil.offsetX = Math.max(visA, visB) * 1.1f;
            arcUtil.offsetY = Math.min(visA, visB) * 1.1f;
            arcUtil.anchor[0] = 0.5f;
            // Share of one segment: half the ratio of the spans, times 1.4 in portrait or 1.6 in
            // landscape; a span ratio of 0.5 gives 0.35 in portrait and 0.4 in landscape.
            arcUtil.anchor[1] = (0.5f * (arcUtil.offsetY / arcUtil.offsetX))
                    * (arcUtil.enabled ? 1.4f : 1.6f);
            SystemUtils.logDebug("VisibleArcUtil", "visibleArcMax:" + arcUtil.offsetX
                    + ", mLengthRatioRange[1] = " + arcUtil.anchor[1]
                    + " mLengthRatioRange[0] = " + arcUtil.anchor[0]);
            // Each corner gets a range one fifth of offsetY wide, starting at the corner angle in
            // portrait and ending at it in landscape.
            float sliver = arcUtil.offsetY / 5.0f;
            if (arcUtil.enabled) {
                arcUtil.range.trStart = angleA;
                arcUtil.range.trEnd = angleA + sliver;
                arcUtil.range.brStart = angleB;
                arcUtil.range.brEnd = angleB + sliver;
                arcUtil.range.blStart = diag;
                arcUtil.range.blEnd = diag + sliver;
                arcUtil.range.tlStart = antiDiag;
                arcUtil.range.tlEnd = antiDiag + sliver;
            } else {
                arcUtil.range.trStart = angleA - sliver;
                arcUtil.range.trEnd = angleA;
                arcUtil.range.brStart = angleB - sliver;
                arcUtil.range.brEnd = angleB;
                arcUtil.range.blStart = diag - sliver;
                arcUtil.range.blEnd = diag;
                arcUtil.range.tlStart = antiDiag - sliver;
                arcUtil.range.tlEnd = antiDiag;
            }
        }
        float arcRatio;
        // Portrait uses the complement, so the 0.35 example above gives an arcRatio of 0.65;
        // landscape uses 0.4 directly.
        if (arcUtil.enabled) {
            arcRatio = 1.0f - arcUtil.anchor[1];
        } else {
            arcRatio = arcUtil.anchor[1];
        }
        SystemUtils.logDebug("VisibleArcUtil", "visibleArc:" + arcUtil.offsetX + ", arcRatio = " + arcRatio);
        // Both segment lengths are fractions of a full turn that together add up to visibleArc;
        // with offsetX 110 and arcRatio 0.4 they are about 0.122 and 0.183.
        float visibleArc = arcUtil.offsetX;
        ((UniformShader) strokeShader.shader).setFloatUniform("uLength", visibleArc * arcRatio / 360.0f,
                (1.0f - arcRatio) * visibleArc / 360.0f);
    }

    /**
     * rectWidth and rectHeight must be set before updateStrokeLength runs, because it reads them
     * to size the stroke.
     */
    @Override
    public final void layout(int w, int h, int oldw, int oldh) {
        if (!useLastSize) {
            w = lastWidth;
        }
        if (!useLastSize) {
            h = lastHeight;
        }
        super.layout(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        lastWidth = w;
        lastHeight = h;
        rectWidth = getContentWidth();
        rectHeight = getContentHeight();
        SystemUtils.logDebug("TrailInnerStrokeEffect", "[onSizeChanged]  w:" + w + " h:" + h + "mPaddingLeft:"
                + 0 + ", mPaddingRight:" + 0 + ", mPaddingTop:" + 0 + ", mPaddingBottom:" + 0);
        if (shapeMode == 1) {
            float width = lastWidth;
            float height = lastHeight;
            // The circle is centred on the view size shifted by the content offset, with a radius
            // of half the shorter side; a 300 by 200 view gives radius 100.
            Path circle = new Path();
            circle.addCircle(width / 2.0f + getContentLeft(), (height / 2.0f) + getContentTop(),
                    Math.min(width, height) / 2.0f, Path.Direction.CW);
            setShapePath(circle);
        }
        // Solid strokes skip the offset angle, the stroke lengths and the start positions
        // entirely.
        if (strokeMode == 3) {
            SystemUtils.logWarning("TrailInnerStrokeEffect", "is solid stroke, so not support rotate!");
            return;
        }
        float offset = 360.0f - GradientState.computeAngle(-rectWidth / 2.0f, rectHeight / 2.0f);
        SystemUtils.logDebug("VisibleArcUtil", "getRectTopLeftVertexOffsetPos offsetAngle:" + offset);
        offsetAngle = offset;
        updateStrokeLength();
        // Java's % keeps the sign of the dividend, so negative results are lifted into 0..360; an
        // offsetAngle of 45 gives -45, then 315.
        float startAngle = (0.0f - offsetAngle) % 360.0f;
        if (startAngle < 0.0f) {
            startAngle += 360.0f;
        }
        if (strokeShader != null) {
            // The second segment starts half a turn after the first; 315 degrees gives uPos
            // (0.875, 1.375).
            float norm = startAngle / 360.0f;
            ((UniformShader) strokeShader.shader).setFloatUniform("uPos", norm, 0.5f + norm);
        }
    }
}

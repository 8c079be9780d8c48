/*
 * Builds a keyboard light effect from up to three optional parts chosen by the constructor flags:
 * a one-shot scan particle burst, a looping input-box particle stream and a flowing gradient
 * layer. Each enabled part is added as a node, and each particle part is also registered as a
 * keyed animation whose callbacks receive this effect. Whenever the gradient exists, draw() wraps
 * the base drawing in an offscreen layer so the gradient's DST_IN paint masks only this effect's
 * own output. onSizeChanged() sizes the gradient node, pushes size and band widths into the flow
 * shader and centres the scan emitter, so the gradient and scan placement depend on it running.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RuntimeShader;

import app.anim.CurveBuilder;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import lighteffect2.KeyboardEffectCallback;

import app.lighteffect.shader.FlowLightEffect;

import app.lighteffect.AnimationItem;

import app.device.SystemUtils;

import effect.UniformShader;

import graphics.effect.ParticleEmitter;
import graphics.effect.RoundRectNode;

/**
 * 键盘渐显光效
 */
public class KeyboardSurfaceLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "KeyboardSurfaceLightEffect";
    /**
     * Compared against gradientMode in onSizeChanged; this value selects the multi-area setup that
     * sets uGradientType to 1.
     */
    private static final int STRONG_GRADIENT_MODE = 3000;
    /**
     * Selects the single-layer setup with uGradientType 0; it is the value gradientMode holds.
     */
    private static final int WEAK_GRADIENT_MODE = 1000;
    /**
     * Bottom alphas for the shader's second, third and fourth areas, written only in the
     * multi-area setup.
     */
    private static final float AREA2_BOTTOM_ALPHA = 0.78f;
    private static final float AREA3_BOTTOM_ALPHA = 0.5f;
    private static final float AREA4_BOTTOM_ALPHA = 0.3f;
    /**
     * Alpha for the single-layer setup, used in both the expanded and collapsed cases.
     */
    private static final float SURFACE_ALPHA = 1.0f;

    /**
     * 4001 registers the input-box stream and 4003 the scan burst; each key is added only when its
     * emitter is built.
     */
    private static final int KEY_INPUT_BOX_PARTICLE = 4001; // 动画类型常量
    private static final int KEY_SCAN_PARTICLE_EMITTER = 4003;

    /**
     * Stays null unless isNeedScanParticle is true; onSizeChanged checks the emitter for null
     * before placing it.
     */
    public Paint scanParticlePaint;
    public ParticleEmitter scanParticleEmitter;

    /**
     * gradientLayer, gradientPaint and fluctuateShader stay null unless isNeedSurfaceGradient is
     * true, and draw() and onSizeChanged test for that.
     */
    public RoundRectNode gradientLayer;
    public Paint gradientPaint;
    public FlowLightEffect fluctuateShader;
    public ParticleEmitter inputBoxParticleEmitter;
    public Paint inputBoxParticlePaint;
    /**
     * Pixel widths scaled by screen density; at density 3.0 gradientWidth is 150 px and blankWidth
     * is 120 px.
     */
    public final float gradientWidth = 50.0f * mContext.getResources().getDisplayMetrics().density;
    public final float blankWidth = mContext.getResources().getDisplayMetrics().density * 40.0f;

    public final float areaBlankWidth = blankWidth;

    public long lastUpdateTime = 0;

    /**
     * Created in onSizeChanged as (1, 0, 0, 0) only when still null, so one set earlier is kept
     * across later size changes.
     */
    public float[] gradientDirection;

    /**
     * Fixed at WEAK_GRADIENT_MODE, so onSizeChanged takes the single-layer branch; isExpanded is
     * likewise fixed at true.
     */
    public final int gradientMode = 1000;
    public final boolean isExpanded = true;
    /**
     * Size recorded on each onSizeChanged call; the multi-area setup reads lastHeight.
     */
    public float lastHeight;
    public float lastWidth;

    public KeyboardSurfaceLightEffect(
        Context context, boolean isNeedSurfaceGradient,
        boolean isNeedScanParticle, boolean isNeedInputBoxParticle) {
        super(context, 205, 1.0f);
        new CurveBuilder().setCurve(0.3f, 1.0f);
        new CurveBuilder().setCurve(1.0f, 1.0f);
        // Both trigger items are built up front: the input-box one spans 0 to Integer.MAX_VALUE
        // with callback 0, the scan one uses 350 and 3000 with callbacks 1 and 2.
        AnimationItem inputBoxParticleTriggerItem = new AnimationItem(
            0, Integer.MAX_VALUE, new KeyboardEffectCallback(this, 0));
        AnimationItem scanEmitterStartTriggerItem = new AnimationItem(
            350, 3000, new KeyboardEffectCallback(this, 1),
            new KeyboardEffectCallback(this, 2));
        SystemUtils.logDebug(TAG, "[KeyboardSurfaceLightEffect]  "
            + "isNeedSurfaceGradient=" + isNeedSurfaceGradient + ", "
            + "isNeedScanParticle:" + isNeedScanParticle + ", "
            + "isNeedInputBoxParticle:" + isNeedInputBoxParticle);
        setupShader();
        setHdr(1.6f);

        // The scan emitter is a single non-looping run; its spread area and position are left for
        // onSizeChanged, which knows the width.
        if (isNeedScanParticle) {
            SystemUtils.logDebug(TAG, "addScanParticleEmitter");
            UniformShader scanParticleShader = new UniformShader(mContext);
            scanParticleShader.setFeatherUniform(1.0f);
            scanParticlePaint = new Paint();
            scanParticlePaint.setBlendMode(BlendMode.OVERLAY);
            SystemUtils.setPaintHdrInfo(scanParticlePaint, true, 3.0f);
            scanParticlePaint.setShader(scanParticleShader);
            scanParticleEmitter = new ParticleEmitter(scanParticlePaint);
            scanParticleEmitter.duration = 1;
            scanParticleEmitter.loop = false;
            scanParticleEmitter.emitRate = 120;
            scanParticleEmitter.maxParticles = 2000;
            scanParticleEmitter.gravity = 80f;
            scanParticleEmitter.shapeType = 1;
            scanParticleEmitter.speed = 1;
            scanParticleEmitter.lifeRange = 0.5f;
            scanParticleEmitter.positionMode = 1;
            scanParticleEmitter.setAlphaStartRange(2f, 2f);
            scanParticleEmitter.linearColor = true;
            scanParticleEmitter.setScaleRange();
            scanParticleEmitter.setAlphaEndRange(0.5f, 1f);
            scanParticleEmitter.setStartColors(
                1f, 1f, 1f, 1f, 0f, 0f, 0f, 0f);
            scanParticleEmitter.setEndColors(
                1f, 1f, 1f, 1f, 0f, 0f, 0f);
            addNode(scanParticleEmitter);
            addAnimation(KEY_SCAN_PARTICLE_EMITTER, scanEmitterStartTriggerItem);
        }

        // Unlike the scan burst, this emitter loops over a duration of 2 with a lower rate and cap
        // (80 and 500) and grey start colours.
        if (isNeedInputBoxParticle) {
            SystemUtils.logDebug(TAG, "addInputBoxParticleEmitter");
            UniformShader inputBoxParticleShader = new UniformShader(mContext);
            inputBoxParticleShader.setFeatherUniform(0.9f);
            inputBoxParticlePaint = new Paint();
            inputBoxParticlePaint.setBlendMode(BlendMode.OVERLAY);
            SystemUtils.setPaintHdrInfo(inputBoxParticlePaint, true, 3.0f);
            inputBoxParticlePaint.setShader(inputBoxParticleShader);
            inputBoxParticleEmitter = new ParticleEmitter(inputBoxParticlePaint);
            inputBoxParticleEmitter.duration = 2f;
            inputBoxParticleEmitter.loop = true;
            inputBoxParticleEmitter.emitRate = 80;
            inputBoxParticleEmitter.maxParticles = 500;
            inputBoxParticleEmitter.gravity = 40;
            inputBoxParticleEmitter.shapeType = 1;
            inputBoxParticleEmitter.speed = 2f;
            inputBoxParticleEmitter.lifeRange = 2f;
            inputBoxParticleEmitter.positionMode = 1;
            inputBoxParticleEmitter.setAlphaStartRange(2f, 2f);
            inputBoxParticleEmitter.linearColor = true;
            inputBoxParticleEmitter.setScaleRange();
            inputBoxParticleEmitter.setAlphaEndRange(0.5f, 1f);
            inputBoxParticleEmitter.setStartColors(
                0.3f, 0.3f, 0.3f, 1f, 0.7f, 0.7f, 0.7f, 0f);
            inputBoxParticleEmitter.setEndColors(
                0.3f, 0.3f, 0.3f, 0f, 0.7f, 0.7f, 0.7f);
            addNode(inputBoxParticleEmitter);
            addAnimation(KEY_INPUT_BOX_PARTICLE, inputBoxParticleTriggerItem);
        }

        if (isNeedSurfaceGradient) {
            gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gradientPaint.setStyle(Paint.Style.FILL);
            // 设置 DST_IN 混合模式：只保留 DST 与 SRC 重叠的部分
            gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // The shader comes from the fluctuate_board_light raw resource; its uniforms are
            // filled in onSizeChanged, not here.
            fluctuateShader = new FlowLightEffect(context, R.raw.fluctuate_board_light, 0);
            gradientPaint.setShader(fluctuateShader);
            gradientLayer = new RoundRectNode(gradientPaint);
            // Added after any emitters, so when drawn last its DST_IN paint keeps the pixels
            // already in the layer only where the shader is opaque.
            addNode(gradientLayer);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // The offscreen layer confines the DST_IN mask to this effect's pixels; drawn straight to
        // the canvas, the mask would also cut into content beneath.
        if (gradientLayer != null) {
            // 保存图层：只记录尺寸，不应用混合（混合在绘制时应用）
            canvas.saveLayer(0, 0, gradientLayer.width, gradientLayer.height, null);
        }
        super.draw(canvas);

        // 恢复图层
        if (gradientLayer != null) {
            // Restore is guarded by the same check as saveLayer, so saves and restores stay
            // paired.
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Read once before the base call; it is null when no gradient was built, which skips every
        // uniform update below.
        RuntimeShader fluctuateShader = this.fluctuateShader;
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding is fixed at zero, so the available width is simply w and the padding values only
        // feed the log.
        int availableWidth = w;
        int paddingTop = 0;
        int paddingBottom = 0;
        final int paddingStart = 0;
        final int paddingEnd = 0;
        SystemUtils.logDebug(TAG, "[onSizeChanged] w:" + w + ", h:" + h
            + ", oldw:" + oldw + ", oldh:" + oldh + ""
            + ", Padding: [" + paddingTop + ", " + paddingBottom + ", "
            + paddingStart + ", " + paddingEnd + "]"
            + ", mIsExpandKeyboardView:" + isExpanded);
        lastWidth = w;
        lastHeight = h;
        // The gradient node covers the whole view with square corners.
        if (gradientLayer != null) {
            gradientLayer.width = w;
            gradientLayer.height = h;
            gradientLayer.rx = 0;
            gradientLayer.ry = 0;
        }
        if (fluctuateShader != null) {
            // Example: a 1080 x 800 view sets uSize to (1080, 800).
            fluctuateShader.setFloatUniform("uSize", w, h);
            if (gradientDirection == null) {
                gradientDirection = new float[4];
                gradientDirection[0] = 1.0f;
                gradientDirection[1] = 0.0f;
                gradientDirection[2] = 0.0f;
                gradientDirection[3] = 0.0f;
            }
            fluctuateShader.setFloatUniform("uGradientDir", gradientDirection);
            float blankPx = this.areaBlankWidth;
            fluctuateShader.setFloatUniform("uBlankWidth", blankPx);
            float gradientPx = this.gradientWidth;
            fluctuateShader.setFloatUniform("uGradientWidth", gradientPx);
            if (gradientMode == STRONG_GRADIENT_MODE) {
                fluctuateShader.setIntUniform("uGradientType", 1);
                float areaWidth;
                boolean areaEnabled;
                if (isExpanded) {
                    fluctuateShader.setFloatUniform("uArea2BottomAlpha", AREA2_BOTTOM_ALPHA);
                    fluctuateShader.setFloatUniform("uArea3BottomAlpha", AREA3_BOTTOM_ALPHA);
                    fluctuateShader.setFloatUniform("uArea4BottomAlpha", AREA4_BOTTOM_ALPHA);
                    areaWidth = this.lastHeight;
                    float area4Bottom = blankPx + gradientPx;
                    float offset = (areaWidth - area4Bottom) * 0.6f;
                    float area3Bottom = area4Bottom + offset;
                    areaEnabled = false;
                    fluctuateShader.setIntUniform("uIsExpand", areaEnabled ? 1 : 0);
                    fluctuateShader.setFloatUniform("uArea1Bottom", blankPx);
                    fluctuateShader.setFloatUniform("uArea2Bottom", area4Bottom);
                    fluctuateShader.setFloatUniform("uArea3Bottom", area3Bottom);
                } else {
                    fluctuateShader.setFloatUniform("uAlpha", AREA2_BOTTOM_ALPHA);
                    areaEnabled = true;
                    fluctuateShader.setIntUniform("uIsExpand", areaEnabled ? 1 : 0);
                    fluctuateShader.setFloatUniform("uArea1Bottom", blankPx);
                    fluctuateShader.setFloatUniform("uArea2Bottom", blankPx + gradientPx);
                }

            } else if (gradientMode == WEAK_GRADIENT_MODE) { // 单层渐变
                float area4Bottom;//单层渐变参数设置
                fluctuateShader.setIntUniform("uGradientType", 0);
                if (isExpanded) {
                    fluctuateShader.setFloatUniform("uAlpha", SURFACE_ALPHA);
                } else {
                    fluctuateShader.setFloatUniform("uAlpha", SURFACE_ALPHA);
                }
                // With density 3.0 the bands end at uArea1Bottom 120 px and uArea2Bottom 270 px;
                // uIsExpand is 1 in this branch.
                area4Bottom = blankPx + gradientPx;
                fluctuateShader.setIntUniform("uIsExpand", 1);
                fluctuateShader.setFloatUniform("uArea1Bottom", blankPx);
                fluctuateShader.setFloatUniform("uArea2Bottom", area4Bottom);
            }
        }
        float availableWidth2 = availableWidth;
        // The scan area spans the full width and 300 px of height, centred at (w / 2, 150 +
        // blankWidth); a 1080-wide view at density 3.0 gives (540, 270). The 150 and 300 are not
        // density-scaled.
        if (scanParticleEmitter != null) {
            scanParticleEmitter.spreadWidth = availableWidth2;
            scanParticleEmitter.spreadHeight = 300f;
            float spawnY = 150f + blankWidth;
            scanParticleEmitter.x = availableWidth2 / 2f;
            scanParticleEmitter.y = spawnY;
        }
    }
}

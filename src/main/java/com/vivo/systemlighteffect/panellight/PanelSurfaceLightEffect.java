/*
 * Builds a panel light made of a downward scan particle burst and an arc layer drawn through a
 * blur node. The scan burst runs under key 10000 for scanDuration; when it ends, the emitter's
 * rate and particle buffers are cleared and isScanning drops to false. The arc uses a flow shader
 * whose hump shape comes from initHumpParams(), which must run before updateHumps() because the
 * latter reads humpParams. Three more staged items, each pairing an interpolator with callbacks
 * into this effect, are registered under key 3001 to drive the arc.
 */
package com.vivo.systemlighteffect.panellight;

import transition.TransitionEndMarker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.view.animation.LinearInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import animation.spring.SpringInterpolator;

import app.lighteffect.shader.FlowLightEffect;

import app.lighteffect.AnimationItem;

import app.device.SystemUtils;

import effect.UniformShader;

import graphics.effect.BlurNode;
import graphics.effect.ParticleEmitter;
import graphics.effect.RoundRectNode;

import lighteffect2.PanelSurfaceCallback;

public class PanelSurfaceLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "PanelSurfaceLightEffect";
    public final float downGradientFactor = 0.4f;
    public final float sideGradientFactor = 0.3f;
    public final float edgeFactor = 0.7f;
    public final int arcSegmentCount = 150;
    public final FlowLightEffect arcShader;
    public final RoundRectNode arcLayer;
    public final BlurNode arcEmitter;
    public final Paint arcPaint;
    /**
     * Length given to the scan trigger item.
     */
    public final int scanDuration = 2300;
    public final ParticleEmitter scanParticleEmitter;
    public final Paint scanParticlePaint;
    public final float scanAlphaFactor = 50f;
    /**
     * Guards initHumpParams so hump positions are randomised only once.
     */
    public boolean humpsInitialized;
    /**
     * Three rows of five values: [0] x centres, [1] heights, [2] widths (sigma); updateHumps
     * rewrites [1][1] in place.
     */
    public float[][] humpParams;
    /**
     * sampleCount and baseLevel scale every hump value and are passed as the shader's uSize.
     */
    public int sampleCount;
    public int baseLevel;
    public boolean isScanning = false;

    public PanelSurfaceLightEffect(Context context) {
        super(context, 301, 1.0f);
        AnimationItem scanParticleTrigger = new AnimationItem(
            0, scanDuration, new PanelSurfaceCallback(this, 0),
            () -> {
                isScanning = false;
                ParticleEmitter emitter = scanEmitter();
                emitter.emitRate = 0;
                emitter.lastUpdate = 0L;
                emitter.lastEmit = 0L;
                emitter.activeParticles = null;
                emitter.pendingParticles = null;
                emitter.activeCount = 0;
                emitter.pendingCount = 0;
                emitter.positions = null;
                emitter.velocities = null;
                emitter.colors = null;
            });
        setupShader();
        setupAnimators();

        //addScanParticleEmitter
        SystemUtils.logDebug(TAG, "addScanParticleEmitter");
        UniformShader scanParticleShader = new UniformShader(mContext);
        scanParticleShader.setFeatherUniform(1.0f);
        scanParticlePaint = new Paint();
        SystemUtils.setPaintHdrInfo(scanParticlePaint, true, 1.1f);
        scanParticlePaint.setShader(scanParticleShader);
        scanParticleEmitter = new ParticleEmitter(scanParticlePaint);
        scanParticleEmitter.duration = 0.8f;
        scanParticleEmitter.loop = false;
        scanParticleEmitter.emitRate = 150;
        scanParticleEmitter.maxParticles = 2000;
        scanParticleEmitter.shapeType = 1;
        scanParticleEmitter.speed = 1;
        scanParticleEmitter.lifeRange = 0.5f;
        scanParticleEmitter.gravity = 60f;
        scanParticleEmitter.positionMode = 1;
        // Example: #33FFFFFF gives the end colour (1, 1, 1, 0.2).
        scanParticleEmitter.setAlphaStartRange(3f, 1f);
        scanParticleEmitter.linearColor = true;
        scanParticleEmitter.setScaleRange();
        scanParticleEmitter.setAlphaEndRange(0.5f, 1f);
        // Both colours are parsed from ARGB strings and split by toFloatColor into (r, g, b, a);
        // the start colour is opaque white.
        int startColorInt = Color.parseColor("#FFFFFFFF");
        int endColorInt = Color.parseColor("#33FFFFFF");
        float[] startColor = toFloatColor(startColorInt);
        float[] endColor = toFloatColor(endColorInt);
        scanParticleEmitter.setStartColors(
            startColor[0], startColor[1], startColor[2], startColor[3],
            0f, 0f, 0f, 0f);
        scanParticleEmitter.setEndColors(endColor[0], endColor[1], endColor[2],
            endColor[3], 0f, 0f, 0f);
        // Direction (0, 1) points along +y, which is downward on an Android canvas.
        scanParticleEmitter.dirX = 0f;
        scanParticleEmitter.dirY = 1f;
        scanParticleEmitter.randomScale = true;
        addNode(scanParticleEmitter);
        int KEY_SCAN_PARTICLE_EMITTER = 10000;
        addAnimation(KEY_SCAN_PARTICLE_EMITTER, scanParticleTrigger);

        //initArcScanLight
        SystemUtils.logDebug(TAG, "[initArcScanLight]");
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        arcShader = new FlowLightEffect(mContext, 8);
        arcShader.setFloatUniform("downGradientFactor", downGradientFactor);
        // Runs before arcPaint gets the shader and fixes the hump parameters for the rest of this
        // object's life.
        initHumpParams();
        arcPaint.setShader(arcShader);
        arcLayer = new RoundRectNode(arcPaint);
        arcLayer.useReflection = useReflection;
        // arcLayer is a child of the blur node and only the blur node is added here, so the arc
        // reaches this effect only through BlurNode(4, 10).
        arcEmitter = new BlurNode(4.0f, 10.0f);
        arcEmitter.addChild(arcLayer);
        addNode(arcEmitter);
        arcLayer.sizeListener = new PanelSurfaceCallback(this, 1);
        arcEmitter.sizeListener = new PanelSurfaceCallback(this, 2);
        SpringInterpolator springA = new SpringInterpolator(2.0f, 0.05f);
        int arcAnimationKey = 3001;
        AnimationItem alphaTriggerItem = new AnimationItem(
            400, 2000, springA, new PanelSurfaceCallback(this, 3), new PanelSurfaceCallback(this, 4));

        addAnimation(arcAnimationKey, alphaTriggerItem);

        SpringInterpolator spring = new SpringInterpolator(1.2f, 0.1f);
        AnimationItem backgroundAlphaTriggerItem = new AnimationItem(
            150, 1200, spring, new PanelSurfaceCallback(this, 5), new PanelSurfaceCallback(this, 6));

        addAnimation(arcAnimationKey, backgroundAlphaTriggerItem);

        LinearInterpolator linear1 = new LinearInterpolator();
        AnimationItem scanStartEffectTriggerItem = new AnimationItem(
            0, 750, linear1, new TransitionEndMarker(19),
            new PanelSurfaceCallback(this, 7), new PanelSurfaceCallback(this, 8));

        addAnimation(arcAnimationKey, scanStartEffectTriggerItem);
    }

    private ParticleEmitter scanEmitter() {
        return scanParticleEmitter;
    }

    /**
     * Reorders an Android ARGB int into RGBA floats in 0..1; #FFFFFFFF gives (1, 1, 1, 1), and an
     * alpha byte of 0x80 gives a of about 0.502.
     */
    public static float[] toFloatColor(int colorInt) {
        return new float[] {
            ((colorInt >> 16) & 0xFF) / 255f, ((colorInt >> 8) & 0xFF) / 255f,
            (colorInt & 0xFF) / 255f, ((colorInt >> 24) & 0xFF) / 255f
        };
    }

    //initHumpParams
    public final void initHumpParams() {
        RuntimeShader shader = arcShader;
        // Later calls return at once, so the random x positions are never redrawn.
        if (humpsInitialized) {
            return;
        }
        humpsInitialized = true;
        if (shader != null) {
            shader.setFloatUniform("uAlpha", 0.0f);
            shader.setFloatUniform("uBaseLevel", baseLevel * 1.0f);
            shader.setFloatUniform("uSize", sampleCount, baseLevel);
            shader.setFloatUniform("uGradientFactor", 1.0f);
        }
        // Math.random is in [0, 1), so min(1, r + 0.5) is in [0.5, 1]; with sampleCount 100, hump
        // 0 lands in [10, 20], hump 1 in [25, 50] and hump 2 in [0, 100), while humps 3 and 4 use
        // a 0.6 floor, giving [54, 90] and [60, 100].
        float[] humpX = {
            sampleCount * 0.2f * Math.min(1.0f, (float) Math.random() + 0.5f),
            sampleCount * 0.5f * Math.min(1.0f, (float) Math.random() + 0.5f),
            sampleCount * (float) Math.random(),
            sampleCount * 0.9f * Math.min(1.0f, (float) Math.random() + 0.6f),
            sampleCount * 1.0f * Math.min(1.0f, (float) Math.random() + 0.6f)
        };
        // With baseLevel 200 the heights are [-4, -10, -4, 4, 0]; with sampleCount 100 the sigmas
        // are [30, 20, 20, 5, 0].
        float[] humpHeight = {-baseLevel * 0.02f, -baseLevel * 0.05f, -baseLevel * 0.02f, baseLevel * 0.02f, -baseLevel * 0.0f};
        float[] humpSigma = {sampleCount * 0.3f, sampleCount * 0.2f, sampleCount * 0.2f, sampleCount * 0.05f, sampleCount * 0.0f};
        humpParams = new float[][] {humpX, humpHeight, humpSigma};
    }

    //updateHumps
    public final void updateHumps(float progress) {
        if (arcShader != null) {
            // The base level shrinks linearly: with baseLevel 200, progress 0 gives 200 and
            // progress 1 gives 0.
            arcShader.setFloatUniform("uBaseLevel", (1.0f - progress) * baseLevel);
            float[] humpHeights = humpParams[1];
            // The second hump flattens as progress grows: with baseLevel 200 it goes -10 at 0,
            // -7.5 at 0.5 and -5 at 1, and the stored array keeps the last value.
            humpHeights[1] = -baseLevel * 0.05f * (1.0f - progress * 0.5f);
            arcShader.setFloatUniform("uHumpX", humpParams[0]);
            arcShader.setFloatUniform("uHumpHeight", humpHeights);
            arcShader.setFloatUniform("uHumpSigma", humpParams[2]);
        }
    }
}

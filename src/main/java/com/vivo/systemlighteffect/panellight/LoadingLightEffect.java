/*
 * Drives a diffusion-style loading effect: a single LoadingDiffusionEffect node animated through
 * three keyed stages (6001, 6002, 6003) with lengths 950, 550 and 950, each on its own
 * PathInterpolator curve. Each stage's start, update and end handlers get the shared emitter, and
 * some also get this effect. The constructor also fixes the colour environment to scene 4000 in
 * non-night mode and sets the blur's HDR ratio. setBounds() keeps the emitter matched to the
 * bounds reported through PathBoundsListener.
 */
package com.vivo.systemlighteffect.panellight;

import app.lighteffect.ValueListener;

import android.content.Context;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.lighteffect.AnimationItem;
import animator.AlphaAnimator;

import ui.effect.PathBoundsListener;

import app.dispatch2.DelegateHolder;
import app.dispatch2.TypedDelegate;
import app.dispatch2.ViewStateDelegate;


import lighteffect2.AmbientEffectCallback;
import lighteffect2.LoadingDiffusionEffect;

import palette.ColorConfig;
import palette.ColorPlateRequest;
import palette.ColorPlateValue;

import graphics.effect.BlurRenderer;

import session.AnimationSessionHolder;
import session.AnimationSessionListener;

import app.symbol.IconHolder;

import app.device.SystemUtils;

/**
 * 散射渐显光效
 */
public class LoadingLightEffect extends BaseSurfaceLightEffect implements PathBoundsListener {
    public final LoadingDiffusionEffect loadingEmitter;

    public LoadingLightEffect(Context context) {
        super(context, 108, 1.0f);
        setupShader();
        // setupShader may leave shader null, so each use of it here is guarded.
        if (shader != null) {
            shader.setIntUniform("uEnableSelfHardLight", 1);
        }
        loadingEmitter = new LoadingDiffusionEffect(mContext);
        addNode(loadingEmitter);
        LoadingDiffusionEffect emitter = loadingEmitter;

        // The curve through control points (0, 0.43) and (0.2, 1) rises steeply and then settles,
        // so most of the entry happens early in the stage.
        PathInterpolator enterInterpolator = new PathInterpolator(0.0f, 0.43f, 0.2f, 1.0f);
        AmbientEffectCallback enterStart = new AmbientEffectCallback(0, emitter, this);
        ValueListener enterUpdate = value -> {
            emitter.progress = value;
            emitter.shader.setFloatUniform("uAlpha", 0.0f - (0.0f * value));
            // The node's progress and the shader's uDiffusionProgress receive the same
            // interpolated value, keeping them in step.
            emitter.shader.setFloatUniform("uDiffusionProgress", value);
        };
        AnimationSessionHolder enterEnd = new AnimationSessionHolder(21, emitter);
        addAnimation(6001, new AnimationItem(0, 950, enterInterpolator, enterStart, enterUpdate, enterEnd));

        PathInterpolator holdInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
        AnimationSessionListener holdStart = new AnimationSessionListener(21, emitter);
        TypedDelegate holdUpdate = new TypedDelegate(21, emitter);
        DelegateHolder holdEnd = new DelegateHolder();
        holdEnd.emitter = emitter;
        holdEnd.effect = this;
        addAnimation(6002, new AnimationItem(0, 550, holdInterpolator, holdStart, holdUpdate, holdEnd));

        PathInterpolator exitInterpolator = new PathInterpolator(0.15f, 0.22f, 0.57f, 1.0f);
        IconHolder exitStart = new IconHolder(21, emitter);
        AlphaAnimator exitUpdate = new AlphaAnimator(19, emitter);
        ViewStateDelegate exitEnd = new ViewStateDelegate(emitter, this);
        addAnimation(6003, new AnimationItem(0, 950, exitInterpolator, exitStart, exitUpdate, exitEnd));

        pendingNodes.add(this);

        // 设置光效环境：非夜间模式、不开启 HDR、场景 4000
        SystemUtils.logInfo("BaseSurfaceLightEffect",
            "[setEffectEnv] isNightMode:false, enableHdr:false, requestScene:4000");
        // The colour plate is requested for scene 4000 with the config's current colorMode and
        // night mode off, stored on the config, and its saturation and brightness copied into
        // shader uniforms; nothing changes when shader or its config is null.
        if (shader != null) {
            ColorConfig config = shader.ballSimulation;
            if (config != null) {
                config.isNightMode = false;
                config.requestScene = 4000;
                int colorMode = config.colorMode;
                ColorPlateRequest request = new ColorPlateRequest(4000, colorMode, false);
                ColorPlateValue plateValue = config.manager.getColorPlate(request);
                config.colorPlate = plateValue;
                shader.setFloatUniform("uSaturation", plateValue.saturation);
                shader.setFloatUniform("uBrightness", plateValue.brightness);
            }
        }
        BlurRenderer blur = blurNode.blur;
        blur.effectShader.setFloatUniform("hdrRatio", 1.32f);
        blur.createEffects();
    }

    @Override
    public final void setBounds(final float x, final float y, final float width, final float height) {
        // Bounds are copied to the emitter unchanged, with no scaling or offset.
        if (loadingEmitter != null) {
            loadingEmitter.x = x;
            loadingEmitter.y = y;
            loadingEmitter.width = width;
            loadingEmitter.height = height;
        }
    }
}

/*
 * Keeps ambient-light effect nodes in a map keyed by integer effect id and drives them on the
 * shared canvas. showEffect attaches a node's renderer and starts its appear animation. hideEffect
 * either removes the renderer at once or runs a hide animation whose end is handled by an
 * EffectTransition. The setters change a node's duration, blur, colors, size and position. Each
 * per-effect method looks its node up in effectMap and leaves every node untouched when the id is
 * absent. An effect's appear and hide animations are kept apart by stopping one and removing it
 * from the effect's AnimationGroup in the base group callback before the other starts. A duration
 * of 0 makes show and hide act at once.
 */
package com.vivo.systemlighteffect.ambientlight;

import util.LogFormatter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.os.Trace;

import app.device.SystemUtils;

import app.effect.AmbientLightUtils;

import app.ui.theme.CompatUtils;

import app.worker.BaseCanvasEffect;

import app.lighteffect.AnimationGroup;

import app.lighteffect.AnimationItem;

import app.transition.EffectTransition;

import ambient.effect2.AnimationEndListener;
import ambient.effect2.AmbientEffectNode;

import lighteffect2.AmbientEffectCallback;

import com.vivo.walkietalkie.biz_common.data.MultiPurposeCallback;

import graphics.effect.DrawNode;

import java.util.HashMap;

/**
 * 环境光实现效果类
 */
public class AmbientLightEffect extends BaseCanvasEffect {
    public final Context context2;
    /**
     * Looked up with int effect ids, which are autoboxed to Integer, so entries must be stored
     * under Integer keys to be found.
     */
    public final HashMap effectMap = new HashMap(2);

    public AmbientLightEffect(Context context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public final void layout(int width, int height, int left, int top) {
        // Forwards to the base layout first, then logs the width, height, left and top it was
        // given.
        super.layout(width, height, left, top);

        String sizeChangeInfo = LogFormatter.format(width, height, "onSizeChanged:", " h", "oldw ").append(left).append(" oldh").append(top).toString();
        SystemUtils.logDebug("AmbientLightEffect", sizeChangeInfo);
    }


    public final void hideEffect(int effectId, AnimationEndListener listener) {
        SystemUtils.logDebug("AmbientLightEffect", "hideAmbientLightEffect effectId = " + effectId);
        // The trace section opened here is closed at the end of the method on every path, since
        // nothing returns early in between.
        Trace.beginSection("AmbientLightEffect.hideAmbientLightEffect");
        AmbientEffectNode ambientEffectNode = (AmbientEffectNode) effectMap.get(effectId);
        if (ambientEffectNode != null) {
            // Zero duration: the renderer is detached and a redraw is requested at once. The
            // listener is only attached in the animated branch, so it is not used here.
            if (ambientEffectNode.duration == 0) {
                DrawNode node = ambientEffectNode.renderer;
                removeNode(node);
                requestRedraw();
            } else {
                AnimationItem animation = ambientEffectNode.getHideAnimation();

                int effectId2 = ambientEffectNode.effectId;
                AnimationItem animation2 = ambientEffectNode.appearAnimation;
                SystemUtils.logDebug("AmbientLightEffect", "effectId:" + effectId2 + " hideAnimation remove appearAnimation:" + animation2.hashCode());
                // Stopping the appear animation and taking it out of the effect's AnimationGroup
                // before the hide animation starts keeps the two from running together on one
                // node.
                animation2.running = false;

                MultiPurposeCallback callback = group;
                int effectId3 = ambientEffectNode.effectId;
                AnimationGroup animationGroup = (AnimationGroup) ((HashMap) callback.extra).get(effectId3);
                if (animationGroup != null) animationGroup.animations.remove(animation2);
                animation.running = true;
                effectId3 = ambientEffectNode.effectId;
                addEffectAnimation(effectId3, animation);

                // 内联设置结束监听器
                int action = 0;
                EffectTransition transition = new EffectTransition(action);
                transition.owner = this;
                transition.listener = listener;
                transition.node = ambientEffectNode;
                transition.hideAnimation = animation;

                // The end listener is stored on the node before startEffectAnimation, so it is
                // already in place when the hide animation finishes.
                ambientEffectNode.hideEndListener = transition;
                effectId3 = ambientEffectNode.effectId;
                startEffectAnimation(effectId3);
            }


            float hdrRatio = ambientEffectNode.hdrRatio;
            // A node with an HDR ratio above 1 has HDR turned back off on its paint, whichever
            // branch ran above.
            if (hdrRatio > 1.0F) {

                    Paint paint = ambientEffectNode.paint;
                    SystemUtils.setPaintHdrInfo(paint, false, 1.0F);

            }

        }

        Trace.endSection();
    }

    public final void setAnimationDuration(int effectId) {
        SystemUtils.logDebug("AmbientLightEffect", "setAnimationDuration effectId = " + effectId + ", duration = 0");
        AmbientEffectNode ambientEffectNode = (AmbientEffectNode) effectMap.get(effectId);
        if (ambientEffectNode != null) {
            // The duration is forced to 0, so later show and hide calls act without animation.
            ambientEffectNode.setDuration(0);
        }

        // Debug override: when the global setting ambient_debug_key reads 1, the duration is
        // replaced by the ambient_debug_animation_duration_radius_key setting, with 200 passed
        // alongside it. The node check avoids a null dereference for an unknown id.
        if (CompatUtils.getGlobalInt(context2, 0, "ambient_debug_key") == 1 && ambientEffectNode != null)
            ambientEffectNode.setDuration(CompatUtils.getGlobalInt(context2, 200, "ambient_debug_animation_duration_radius_key"));
    }

    public final void setBlurRadius(float radius, int effectId) {
        AmbientEffectNode ambientEffectNode = (AmbientEffectNode) effectMap.get(effectId);
        if (ambientEffectNode != null) {
            SystemUtils.logDebug("AmbientLightEffect", "setBlurRadius effectId = " + effectId + ", blurRadius = " + radius);
            ambientEffectNode.setBlurRadius(radius);
        }
        // Same debug override as for the duration: with ambient_debug_key at 1, the radius comes
        // from ambient_debug_radius_key, with 100 passed alongside it, and replaces the caller's
        // value.
        if (CompatUtils.getGlobalInt(context2, 0, "ambient_debug_key") == 1 && ambientEffectNode != null)
            ambientEffectNode.setBlurRadius(CompatUtils.getGlobalInt(context2, 100, "ambient_debug_radius_key"));
    }

    public final void setColorsAndAlphas(int effectId, int[] colors, float[] alphas, float[] colorSteps) {
        AmbientEffectNode ambientEffectNode = (AmbientEffectNode) effectMap.get(effectId);
        if (ambientEffectNode != null) {
            // All three arrays must be present and equal in length, with at most 10 entries.
            // Otherwise the call only logs and the node keeps its previous colors.
            if (colors != null && alphas != null && colorSteps != null && colors.length == alphas.length && colorSteps.length == alphas.length) {
                if (colors.length > 10) {
                    SystemUtils.logInfo("AmbientEffectNode", "setColorsAndAlphas colors 长度超过10");
                } else {
                    ambientEffectNode.colorSteps = colorSteps;
                    Paint paint = ambientEffectNode.paint;
                    int type = ambientEffectNode.type;
                    // Type 1 paints one solid color: only colors[0] is used and the alphas are
                    // ignored.
                    if (type == 1) {
                        paint.setColor(colors[0]);
                    } else if (type == 4) {
                        ambientEffectNode.colors = new int[colors.length];
                        for (int i = 0; i < colors.length; i++) {
                            // Each alpha is folded into its color: opaque red 0xFFFF0000 with
                            // alpha 0.5 gives (int) 127.5 = 127, so the result is 0x7FFF0000.
                            ambientEffectNode.colors[i] = Color.argb((int) (alphas[i] * 255.0F),
                                    Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
                        }
                        float firstAlpha = alphas[0];
                        // The node alpha comes from the last entry; alphas ending in 0.4 give
                        // (int) 102.0 = 102.
                        ambientEffectNode.alpha = (int) (alphas[alphas.length - 1] * 255.0F);
                        ambientEffectNode.startColor = colors[0];
                        ambientEffectNode.endColor = colors[colors.length - 1];
                        DrawNode renderer = ambientEffectNode.renderer;
                        float x = renderer.x;
                        float y = renderer.y;
                        float radius = ambientEffectNode.radius;
                        int[] colors2 = ambientEffectNode.colors;
                        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                        // The gradient is centred on the renderer's x and y and spans the node
                        // radius, with colorSteps as stop positions and the edge color clamped
                        // beyond it. RadialGradient needs at least two colors, so type 4 needs two
                        // or more entries.
                        RadialGradient radialGradient = new RadialGradient(x, y, radius, colors2, colorSteps, tileMode);
                        ambientEffectNode.shader = radialGradient;
                        paint.setShader(ambientEffectNode.shader);
                    } else {
                        // Other types keep the colors as normalized RGBA rows: 0xFF8000 with alpha
                        // 0.6 becomes {1.0, 0.502, 0.0, 0.6}.
                        ambientEffectNode.colorStops = new float[colors.length][];
                        for (int i = 0; i < colors.length; i++) {
                            float[][] fArr = ambientEffectNode.colorStops;
                            float red = Color.red(colors[i]) / 255.0F;
                            float green = Color.green(colors[i]) / 255.0F;
                            float blue = Color.blue(colors[i]) / 255.0F;
                            float alpha = alphas[i];
                            fArr[i] = new float[]{red, green, blue, alpha};
                        }
                        Shader shader = ambientEffectNode.shader;
                        // The rows are pushed as uniforms only when the node already holds a
                        // RuntimeShader; otherwise they are just stored on the node.
                        if (shader instanceof RuntimeShader) {
                            RuntimeShader uniforms = (RuntimeShader) shader;
                            ambientEffectNode.setColorUniforms(uniforms);
                        }
                    }
                }
            } else {
                SystemUtils.logInfo("AmbientEffectNode", "setColorsAndAlphas colors or alphas is null 或者数组长度不一致");
            }
        }
    }


    public final void showEffect(int effectId) {

        // 检查是否支持环境光
        boolean isAmbientSupported = AmbientLightUtils.isRealtimeBlurEnabled(this.context2);
        // The support check returns before the trace section opens, so the early exit leaves no
        // section unbalanced.
        if (!isAmbientSupported) {
            SystemUtils.logDebug("AmbientLightEffect", "showAmbientEffect effectId = " + effectId + " is not support ambient light");
            return;
        }

        SystemUtils.logDebug("AmbientLightEffect", "showAmbientEffect effectId = " + effectId);
        Trace.beginSection("AmbientLightEffect.showAmbientEffect");
        AmbientEffectNode effectNode = (AmbientEffectNode) effectMap.get(effectId);

        if (effectNode != null) {
            DrawNode drawNode = effectNode.renderer;
            removeNode(drawNode);
            addNode(drawNode);
            float hdrRatio = effectNode.hdrRatio;
            Paint paint = effectNode.paint;
            // A ratio of exactly 1 turns HDR off on the paint. Any other value, such as 1.2, turns
            // HDR on with that ratio.
            if (hdrRatio == 1.0F) SystemUtils.setPaintHdrInfo(paint, false, hdrRatio);
            else SystemUtils.setPaintHdrInfo(paint, true, hdrRatio);


            MultiPurposeCallback callback = group;
            // Zero duration: any hide animation is stopped and dropped from the effect's
            // AnimationGroup, and a redraw shows the node at once without an appear animation.
            if (effectNode.duration == 0) {
                effectNode.getHideAnimation().running = false;

                int effectId2 = effectNode.effectId;
                AnimationItem animation = effectNode.getHideAnimation();
                if (animation != null) {
                    AnimationGroup animationGroup = (AnimationGroup) ((HashMap) callback.extra).get(effectId2);
                    if (animationGroup != null) animationGroup.animations.remove(animation);
                }
                requestRedraw();
            } else {
                // lastAppearValue is reset to 0 and a new appearEndListener is installed before
                // the appear animation is registered.
                effectNode.lastAppearValue = 0.0F;
                effectNode.appearEndListener = new AmbientEffectCallback(2, this, effectNode);
                AnimationItem animationItem = effectNode.appearAnimation;
                animationItem.running = true;
                effectId = effectNode.effectId;
                addEffectAnimation(effectId, animationItem);

                effectId = effectNode.effectId;
                SystemUtils.logDebug("AmbientLightEffect", "effectId:" + effectId + " startAppearAnimation remove hideAnimation:" + effectNode.getHideAnimation().hashCode());
                // A hide animation still in progress is stopped and removed from the group before
                // the effect's animations start, mirroring how hideEffect drops the appear
                // animation.
                effectNode.getHideAnimation().running = false;

                effectId = effectNode.effectId;
                animationItem = effectNode.getHideAnimation();
                if (animationItem != null) {
                    AnimationGroup animationGroup = (AnimationGroup) ((HashMap) callback.extra).get(effectId);
                    if (animationGroup != null) {
                        animationGroup.animations.remove(animationItem);
                    }
                }
                effectId = effectNode.effectId;
                startEffectAnimation(effectId);
            }
        }

        Trace.endSection();
    }

    public final void updateSizeAndPosition(int effectId, float effectWidth, float effectHeight, float radius, float centerX, float centerY) {
        SystemUtils.logDebug("AmbientLightEffect", "updateAmbientLightSizeAndPosition" + effectId + ",effectWidth=" + effectWidth + ",effectHeight=" + effectHeight + ",centerX=" + centerX + ",centerY=" + centerY);

        AmbientEffectNode ambientEffectNode = (AmbientEffectNode) effectMap.get(effectId);
        if (ambientEffectNode != null) {
            int type = ambientEffectNode.type;
            // Only types 1 and 4 take a size, radius and offset. Other types just get a redraw,
            // and an unknown id gets neither.
            if (type == 1 || type == 4) {
                ambientEffectNode.setSize(effectWidth, effectHeight);
                ambientEffectNode.setRadius(radius);
                DrawNode drawNode = ambientEffectNode.renderer;
                drawNode.setOffset(centerX, centerY);
            }

            requestRedraw();
        }
    }


}

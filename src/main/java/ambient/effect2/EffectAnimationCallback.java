/*
 * Applies animation progress to an AmbientEffectNode. Mode 0 treats each frame as an appear step,
 * and mode 1 is the only mode whose end fires the node's endListener; every other mode handles
 * frames as hide steps and ends through animationEndListener. Appear frames grow the shape from
 * its inset-based minimum, raise the paint alpha and the shader uAlpha, and record progress in
 * lastAppearValue. Hide frames shrink from that recorded value, so the shape never jumps to full
 * size first. Types 1 and 4 animate a radius, type 2 a bar along the node's direction, and any
 * other type a centered square with rounded corners.
 */
package ambient.effect2;

import android.graphics.RuntimeShader;

import androidx.preference.CommonCalls;

import app.device.SystemUtils;
import app.lighteffect.EndListener;
import app.lighteffect.ValueListener;

import graphics.effect.CircleNode;
import graphics.effect.EllipseNode;
import graphics.effect.RoundRectNode;

public final class EffectAnimationCallback implements ValueListener, EndListener {
    public final int mode;
    public final AmbientEffectNode node;

    public EffectAnimationCallback(AmbientEffectNode node, int mode) {
        this.mode = mode;
        this.node = node;
    }

    @Override
    public void onUpdate(float t) {
        // Mode 0 is the appear path; modes 1, 2 and 3 all fall through to default and run the hide
        // path.
        switch (mode) {
            case 0:
                AmbientEffectNode appearing = node;
                // Frames with t at or below 0 change nothing, so the node keeps the alpha 0 that
                // initPaint set until progress turns positive.
                if (t > 0) {
                    SystemUtils.logDebug("AmbientEffectNode", "doAppearAnimation effectId: " + appearing.effectId + "; t = " + t + "; appearAnimation:" +
                            appearing.appearAnimation.hashCode());
                    if (t != 0) {
                        // Recorded before drawing, so a hide started right after this frame scales
                        // from it.
                        appearing.lastAppearValue = t;
                        // The cast truncates: t 0.5 gives alpha 127.
                        appearing.paint.setAlpha((int) (t * 255));
                        if (appearing.type == 1 || appearing.type == 4) {
                            // Circle and ellipse share one radius computed from radius, inset and
                            // t; they differ only in how the radius reaches the renderer.
                            float radius = CommonCalls.interpolate(appearing.radius, appearing.inset, t, appearing.inset);
                            if (appearing.type == 1) {
                                ((CircleNode) appearing.renderer).setRadius(radius);
                            } else {
                                ((EllipseNode) appearing.renderer).radius = radius;
                            }
                        } else if (appearing.type == 2) {
                            if (appearing.shader instanceof RuntimeShader) {
                                RuntimeShader shader = (RuntimeShader) appearing.shader;
                                shader.setFloatUniform("uAlpha", t);
                            }
                            // Direction 0 varies only the width with t and keeps the left offset
                            // fixed. The shader size uniform follows the renderer size.
                            if (appearing.direction == 0) {
                                ((RuntimeShader) appearing.shader).setFloatUniform("size", CommonCalls.interpolate(appearing.width, appearing.height, t, appearing.height), appearing.height);
                                appearing.renderer.setSize(CommonCalls.interpolate(appearing.width, appearing.height, t, appearing.height), appearing.height);
                                appearing.renderer.setOffset(appearing.offsetX, appearing.offsetY);
                            } else if (appearing.direction == 1) {
                                ((RuntimeShader) appearing.shader).setFloatUniform("size", appearing.width, CommonCalls.interpolate(appearing.height, appearing.width, t, appearing.width));
                                // Direction 1 varies only the height with t and keeps the top
                                // offset fixed.
                                appearing.renderer.setSize(appearing.width, CommonCalls.interpolate(appearing.height, appearing.width, t, appearing.width));
                                appearing.renderer.setOffset(appearing.offsetX, appearing.offsetY);
                            } else if (appearing.direction == 2) {
                                ((RuntimeShader) appearing.shader).setFloatUniform("size", CommonCalls.interpolate(appearing.width, appearing.height, t, appearing.height), appearing.height);
                                appearing.renderer.setSize(CommonCalls.interpolate(appearing.width, appearing.height, t, appearing.height), appearing.height);
                                // Direction 2 also moves the x offset with t, unlike direction 0.
                                appearing.renderer.setOffset(CommonCalls.interpolate(1.0f, t, appearing.width - appearing.height, appearing.offsetX), appearing.offsetY);
                            } else if (appearing.direction == 3) {
                                ((RuntimeShader) appearing.shader).setFloatUniform("size", appearing.width, CommonCalls.interpolate(appearing.height, appearing.width, t, appearing.width));
                                appearing.renderer.setSize(appearing.width, CommonCalls.interpolate(appearing.height, appearing.width, t, appearing.width));
                                // Direction 3 likewise moves the y offset with t.
                                appearing.renderer.setOffset(appearing.offsetX, CommonCalls.interpolate(1.0f, t, appearing.height - appearing.width, appearing.offsetY));
                            }
                        } else {
                            if (appearing.shader instanceof RuntimeShader) {
                                RuntimeShader shader2 = (RuntimeShader) appearing.shader;
                                shader2.setFloatUniform("uAlpha", t);
                                float uniformSize = CommonCalls.interpolate(appearing.width, appearing.inset * 2.0f, t, appearing.inset * 2.0f);
                                ((RuntimeShader) appearing.shader).setFloatUniform("size", uniformSize, uniformSize);
                                // The side grows linearly from 2·inset to width: width 200, inset
                                // 20 and t 0.5 give 120. Height is ignored, because this path
                                // keeps the shape square and sizes it from width alone.
                                float nodeSize = (appearing.width - appearing.inset * 2.0f) * t + appearing.inset * 2.0f;
                                // The corner radii set next grow from 0 at t 0 to travelX and
                                // travelY at t 1.
                                appearing.renderer.setSize(nodeSize, nodeSize);
                                ((RoundRectNode) appearing.renderer).rx = appearing.travelX * t;
                                ((RoundRectNode) appearing.renderer).ry = appearing.travelY * t;
                                // Shifting by half the missing size keeps the center fixed. With
                                // the same numbers the shift is (1 - 0.5) × (100 - 20) = 40, so
                                // the 120 side spans offset+40 to offset+160, centered on the full
                                // shape's center at offset+100.
                                float shift = (1.0f - t) * (appearing.width / 2.0f - appearing.inset);
                                appearing.renderer.setOffset(appearing.offsetX + shift, shift + appearing.offsetY);
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                AmbientEffectNode hiding = node;
                SystemUtils.logDebug("AmbientEffectNode", hiding.effectId + "doHideAnimation value = " + t + " mLastAppearAnimationValue= " + hiding.lastAppearValue + " animation:" + hiding.hideAnimation.hashCode());
                // NaN progress skips every visual update and ends the effect at once through
                // animationEndListener.
                if (Float.isNaN(t)) {
                    SystemUtils.logError("AmbientEffectNode", hiding.effectId + "doHideAnimation 直接结束");
                    if (hiding.animationEndListener != null) {
                        hiding.animationEndListener.onAnimationEnd();
                        return;
                    }
                    return;
                }
                // Fades from the level the appear reached rather than from full: lastAppearValue
                // 0.6 at t 0.5 gives (int) 76.5, which is 76.
                hiding.paint.setAlpha((int) (hiding.lastAppearValue * (1.0f - t) * 255.0f));
                if (hiding.type == 1 || hiding.type == 4) {
                    // With no recorded appear, the radius is left alone.
                    if (hiding.lastAppearValue > 0.0f) {
                        // Example: radius 100, inset 20, lastAppearValue 1 and t 0.25 give 80 ×
                        // 0.75 + 20 = 80. At t 1 the radius is back at inset.
                        float radius2 = ((hiding.radius - hiding.inset) * hiding.lastAppearValue * (1.0f - t)) + hiding.inset;
                        if (hiding.type == 1) {
                            ((CircleNode) hiding.renderer).setRadius(radius2);
                            return;
                        } else {
                            ((EllipseNode) hiding.renderer).radius = radius2;
                            return;
                        }
                    }
                    return;
                } else if (hiding.type == 2) {
                    if (hiding.shader instanceof RuntimeShader) {
                        RuntimeShader shader3 = (RuntimeShader) hiding.shader;
                        // uAlpha follows the same product as the paint alpha, without the 255
                        // scale.
                        shader3.setFloatUniform("uAlpha", (1.0f - t) * hiding.lastAppearValue);
                    }
                    // Direction 0 shrinks the width from height + (width - height)·lastAppearValue
                    // to height at t 1 with the left offset fixed, so the bar collapses toward its
                    // left end.
                    if (hiding.direction == 0) {
                        ((RuntimeShader) hiding.shader).setFloatUniform("size", ((hiding.width - hiding.height) * (1.0f - t) * hiding.lastAppearValue) + hiding.height, hiding.height);
                        hiding.renderer.setSize(((hiding.width - hiding.height) * (1.0f - t) * hiding.lastAppearValue) + hiding.height, hiding.height);
                        hiding.renderer.setOffset(hiding.offsetX, hiding.offsetY);
                        return;
                    } else if (hiding.direction == 2) {
                        ((RuntimeShader) hiding.shader).setFloatUniform("size", ((hiding.width - hiding.height) * (1.0f - t) * hiding.lastAppearValue) + hiding.height, hiding.height);
                        // Direction 2 shrinks the width the same way but moves the x offset with
                        // t.
                        hiding.renderer.setSize(((hiding.width - hiding.height) * (1.0f - t) * hiding.lastAppearValue) + hiding.height, hiding.height);
                        hiding.renderer.setOffset(CommonCalls.interpolate(hiding.width, hiding.height, t, hiding.offsetX), hiding.offsetY);
                        return;
                    } else if (hiding.direction == 1) {
                        ((RuntimeShader) hiding.shader).setFloatUniform("size", hiding.width, ((hiding.height - hiding.width) * (1.0f - t) * hiding.lastAppearValue) + hiding.width);
                        // Direction 1 shrinks the height toward width with the top fixed.
                        hiding.renderer.setSize(hiding.width, ((hiding.height - hiding.width) * (1.0f - t) * hiding.lastAppearValue) + hiding.width);
                        hiding.renderer.setOffset(hiding.offsetX, hiding.offsetY);
                        return;
                    } else if (hiding.direction == 3) {
                        ((RuntimeShader) hiding.shader).setFloatUniform("size", hiding.width, ((hiding.height - hiding.width) * (1.0f - t) * hiding.lastAppearValue) + hiding.width);
                        hiding.renderer.setSize(hiding.width, ((hiding.height - hiding.width) * (1.0f - t) * hiding.lastAppearValue) + hiding.width);
                        // The top moves down by the same amount the height loses, so the bottom
                        // stays put: height 300, width 100, lastAppearValue 1 and t 1 give offsetY
                        // + 200 and a 100-tall bar ending at the original bottom.
                        hiding.renderer.setOffset(hiding.offsetX, ((hiding.height - hiding.width) * t * hiding.lastAppearValue) + hiding.offsetY);
                        return;
                    } else {
                        // Direction 5 only fades.
                        return;
                    }
                } else {
                    // Without a RuntimeShader, these shapes change only the paint alpha set above.
                    if (hiding.shader instanceof RuntimeShader) {
                        RuntimeShader shader4 = (RuntimeShader) hiding.shader;
                        shader4.setFloatUniform("uAlpha", (1.0f - t) * hiding.lastAppearValue);
                        ((RuntimeShader) hiding.shader).setFloatUniform("size", ((hiding.inset * 2.0f) + ((hiding.width - (hiding.inset * 2.0f)) * (1.0f - t) * hiding.lastAppearValue)), ((hiding.inset * 2.0f) + ((hiding.width - (hiding.inset * 2.0f)) * (1.0f - t) * hiding.lastAppearValue)));
                        // The side shrinks from the size the appear reached toward 2·inset at t 1,
                        // again using width for both sides.
                        hiding.renderer.setSize(((hiding.inset * 2.0f) + ((hiding.width - (hiding.inset * 2.0f)) * (1.0f - t) * hiding.lastAppearValue)), ((hiding.inset * 2.0f) + ((hiding.width - (hiding.inset * 2.0f)) * (1.0f - t) * hiding.lastAppearValue)));
                        ((RoundRectNode) hiding.renderer).rx = hiding.travelX * (1.0f - t) * hiding.lastAppearValue;
                        ((RoundRectNode) hiding.renderer).ry = hiding.travelY * (1.0f - t) * hiding.lastAppearValue;
                        float halfSpan = hiding.width / 2.0f - hiding.inset;
                        // startShift is where the appear left the offset, and hideShift adds the
                        // rest of halfSpan by t 1, which keeps the square centered. Width 200,
                        // inset 20 and lastAppearValue 0.5 give halfSpan 80 and startShift 40, so
                        // at t 1 the shift is 80 and the 40-wide square spans offset+80 to
                        // offset+120.
                        float startShift = (1.0f - hiding.lastAppearValue) * halfSpan;
                        float hideShift = (halfSpan - startShift) * t;
                        hiding.renderer.setOffset(hiding.offsetX + startShift + hideShift, startShift + hiding.offsetY + hideShift);
                        return;
                    }
                    return;
                }
        }
    }

    @Override
    public void onEnd() {
        int i = mode;
        // Mode 1 ends the appear; every other mode, including 0, reports through
        // animationEndListener.
        if (i == 1) {
            AmbientEffectNode current = node;
            if (current.endListener != null) {
                current.endListener.onAnimationEnd();
            }
        } else {
            AmbientEffectNode current = node;
            if (current.animationEndListener != null) {
                current.animationEndListener.onAnimationEnd();
            }
        }
    }
}

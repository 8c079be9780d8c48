/*
 * Configures an inner glow drawn by a flow-trail shader on a mesh node, with HDR info on both the
 * shader and its paint. It then registers TrailFlowInnerGlowCallback instances, each given this
 * effect and its own index, as the shadow holder and as items in three animation groups. The
 * shader's alpha and position uniforms start from the fields, which are both zero.
 */
package com.vivo.systemlighteffect.jalnetor;

import android.content.Context;
import android.graphics.Paint;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;

import app.device.SystemUtils;

import app.lighteffect.AnimationItem;

import app.lighteffect.shader.FlowLightEffect;

import innerglow.TrailFlowInnerGlowCallback;

import graphics.effect.MeshNode;

public class MelleVexInnerGlowEffect extends BaseInnerLightEffect {
    public final float trailLength = 1200f;
    public final float trailSpread = 0.2f;
    public final float trailWidth = 36f;
    public FlowLightEffect shader = null;
    public MeshNode shaderDrawable = null;
    public float alpha = 0f;
    public final float glowRatio = 0.6f;
    public float position = 0f;

    public MelleVexInnerGlowEffect(Context context) {
        super(context);

        // Each four-value array feeds two two-component uniforms: indices 0 and 1 go to CP1, and
        // indices 2 and 3 go to CP2.
        float[] verIndentCP = {1f, 1f, 1f, 1f};
        float[] verCP = {1f, 0f, 1f, 0f};
        float[] horCP = {1f, 1f, 1f, 1f};
        shader = new FlowLightEffect(this.context, R.raw.flow_trial_color, 0);
        shader.setFloatUniform("uAlpha", alpha);
        shader.setFloatUniform("uPos", position);

        int color = 255;
        // 255 / 255f is 1.0, so uColor is white with full alpha in all four components.
        float f_color = (color / 255f);
        shader.setFloatUniform("uColor", f_color, f_color, f_color, f_color);
        shader.setFloatUniform("uVerIndentCP1", verIndentCP[0], verIndentCP[1]);
        shader.setFloatUniform("uVerIndentCP2", verIndentCP[2], verIndentCP[3]);
        shader.setFloatUniform("uVerCP1", verCP[0], verCP[1]);
        shader.setFloatUniform("uVerCP2", verCP[2], verCP[3]);
        shader.setFloatUniform("uHorCP1", horCP[0], horCP[1]);
        shader.setFloatUniform("uHorCP2", horCP[2], horCP[3]);

        Paint paint1 = new Paint();
        paint1.setShader(shader);
        shaderDrawable = new MeshNode(paint1);
        addNode(shaderDrawable);
        SystemUtils.setShaderHdrInfo(shader, 1.4f);
        SystemUtils.setPaintHdrInfo(shaderDrawable.paint, true, 1.4f);

        // Index 0 is kept as the shadow holder rather than added to a group.
        shadowHolder = new TrailFlowInnerGlowCallback(this, 0);

        TrailFlowInnerGlowCallback longPress = new TrailFlowInnerGlowCallback(this, 1);
        // Long press (group 1001) and gradient alpha (group 2002) get a duration of 500, while
        // contract (group 2001) uses Integer.MAX_VALUE.
        AnimationItem longPressItem = new AnimationItem(500, longPress);
        addToGroup(1001, longPressItem);

        TrailFlowInnerGlowCallback contract = new TrailFlowInnerGlowCallback(this, 2);
        AnimationItem contractGroup = new AnimationItem(Integer.MAX_VALUE, contract);
        addToGroup(2001, contractGroup);

        TrailFlowInnerGlowCallback gradientAlpha = new TrailFlowInnerGlowCallback(this, 3);
        AnimationItem gradientGroup = new AnimationItem(500, gradientAlpha);
        addToGroup(2002, gradientGroup);
    }
}

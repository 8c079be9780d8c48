/*
 * Adds or updates a rounded-rectangle ambient node, stored as type 2 in effectMap under effectId.
 * accept creates and registers the node on first use, or stops with an error if the id holds
 * another shape. It then sets the size, corner radii and position and passes the renderer to
 * applyNode. The corner radii go to the node's travelX and travelY and, when the renderer is a
 * RoundRectNode, to its rx and ry. When the global setting ambient_debug_key is 1, debug settings
 * replace the HDR ratio, duration and blur radius and enlarge the size.
 */
package ambient.effect;

import android.content.Context;
import android.os.Trace;

import app.device.ScreenUtils;
import app.device.SystemUtils;
import app.ui.theme.CompatUtils;
import ambient.effect2.AmbientEffectNode;
import graphics.effect.DrawNode;
import graphics.effect.RoundRectNode;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.HashMap;
import java.util.function.Consumer;

public final class AmbientRoundRectEffectAdd implements Consumer {
    public final float centerX;

    public final float centerY;

    public final float effectHeight;

    public final float effectWidth;
    public final int effectId;
    public final float posX;

    public final float posY;

    public final float roundX;

    public final float roundY;

    public AmbientRoundRectEffectAdd(int effectId, float effectWidth, float effectHeight, float centerX, float centerY, float posX, float posY, float roundX, float roundY) {
        this.effectId = effectId;
        this.effectWidth = effectWidth;
        this.effectHeight = effectHeight;
        this.centerX = centerX;
        this.centerY = centerY;
        this.posX = posX;
        this.posY = posY;
        this.roundX = roundX;
        this.roundY = roundY;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) obj;
        // A null effect throws NullPointerException here, before anything is logged or traced.
        ambientLightEffect.getClass();
        int effectId = this.effectId;
        float effectWidth = this.effectWidth;
        float effectHeight = this.effectHeight;
        float centerX = this.centerX;
        float centerY = this.centerY;
        float posX = this.posX;
        float posY = this.posY;
        float roundX = this.roundX;
        float roundY = this.roundY;
        SystemUtils.logDebug("AmbientLightEffect", "addRoundRectAmbientEffect effectId = " + effectId + ", effectWidth = " + effectWidth + ", effectHeight = " + effectHeight + ", centerX = " + centerX + ", centerY = " + centerY + ", posX =" + posX + ", posY = " + posY + ", roundX = " + roundX + ", roundY = " + roundY);
        Trace.beginSection("AmbientLightEffect.addRoundRectAmbientEffect");
        HashMap effectMap = ambientLightEffect.effectMap;
        AmbientEffectNode ambientEffectNode = (AmbientEffectNode) effectMap.get(effectId);
        Context context = ambientLightEffect.context2;
        if (ambientEffectNode == null) {
            // Type 2 marks the node as a rectangle. Here offsetEnabled is cleared after initPaint
            // and the vibrancy check, whereas the circle and oval paths clear it before initPaint.
            ambientEffectNode = new AmbientEffectNode(context, 2);
            ambientEffectNode.effectId = effectId;
            effectMap.put(effectId, ambientEffectNode);
            ambientEffectNode.initPaint();
            if (ambientLightEffect.started) {
                ambientEffectNode.enableVibrancy();
            }
            ambientEffectNode.renderer.offsetEnabled = false;
        } else if (ambientEffectNode.type != 2) {
            SystemUtils.logError("AmbientLightEffect", "addRoundRectAmbientEffect effectId is not rect");
            return;
        }
        ambientEffectNode.setSize(effectWidth, effectHeight);
        // travelX and travelY receive the corner radii, the same values later written to rx and
        // ry.
        ambientEffectNode.travelX = roundX;
        ambientEffectNode.travelY = roundY;
        DrawNode drawNode = ambientEffectNode.renderer;
        // rx and ry are written only when the renderer is a RoundRectNode. Any other renderer
        // keeps only the values on the node.
        if (drawNode instanceof RoundRectNode) {
            RoundRectNode roundRectNode = (RoundRectNode) drawNode;
            roundRectNode.rx = roundX;
            roundRectNode.ry = roundY;
        }
        // setPosition takes both the centre pair and the pos pair. AmbientSizePositionUpdate calls
        // it with half the width and height as the pos pair instead.
        ambientEffectNode.setPosition(centerX, centerY, posX, posY);
        if (CompatUtils.getGlobalInt(context, 0, "ambient_debug_key") == 1) {
            ambientEffectNode.setHdrRatio(CompatUtils.getGlobalFloat(context, "ambient_debug_hdr_key", 1.0f));
            ambientEffectNode.setDuration(CompatUtils.getGlobalInt(context, 200, "ambient_debug_animation_duration_radius_key"));
            // Each debug offset goes through dipToPx and is added to the requested dimension. For
            // example, if dipToPx returns 30 and effectWidth is 200, the width becomes 230.
            ambientEffectNode.setSize(ScreenUtils.dipToPx(context, CompatUtils.getGlobalInt(context, 0, "ambient_debug_react_width_d_radius_key")) + effectWidth, ScreenUtils.dipToPx(context, CompatUtils.getGlobalInt(context, 0, "ambient_debug_react_height_d_radius_key")) + effectHeight);
            ambientEffectNode.setBlurRadius(CompatUtils.getGlobalInt(context, 100, "ambient_debug_radius_key"));
            // After the debug size change, the position is set again, keeping the same
            // size-then-position order as above.
            ambientEffectNode.setPosition(centerX, centerY, posX, posY);
        }
        ambientLightEffect.applyNode(drawNode);
        Trace.endSection();
    }
}

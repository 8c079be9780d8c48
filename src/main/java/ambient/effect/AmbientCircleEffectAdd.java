/*
 * Adds or updates a circular ambient node, stored as type 1 in the effect's effectMap under
 * effectId. On the first use of an id, accept creates and registers the node. If the id already
 * belongs to another shape type, it logs an error and stops. Otherwise it sets the radius and the
 * renderer offset and passes the renderer to applyNode. When the global setting ambient_debug_key
 * is 1, debug settings replace the HDR ratio, duration and blur radius, and a debug amount is
 * added to the radius.
 */
package ambient.effect;

import android.content.Context;
import android.os.Trace;

import app.device.ScreenUtils;
import app.device.SystemUtils;
import app.ui.theme.CompatUtils;
import ambient.effect2.AmbientEffectNode;
import graphics.effect.DrawNode;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.HashMap;
import java.util.function.Consumer;

public final class AmbientCircleEffectAdd implements Consumer {
    public final int effectId;

    public final float radius;

    public final float centerX;

    public final float centerY;

    public AmbientCircleEffectAdd(float radius, float centerX, float centerY, int effectId) {
        this.effectId = effectId;
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) obj;
        // A null effect throws NullPointerException here, before anything is logged or traced.
        ambientLightEffect.getClass();
        int effectId = this.effectId;
        float radius = this.radius;
        float centerX = this.centerX;
        float centerY = this.centerY;
        SystemUtils.logDebug("AmbientLightEffect", "addCircleAmbientEffect effectId = " + effectId + ", radius = " + radius + ", x = " + centerX + ", y = " + centerY);
        Trace.beginSection("AmbientLightEffect.addCircleAmbientEffect");
        HashMap effectMap = ambientLightEffect.effectMap;
        AmbientEffectNode ambientEffectNode = (AmbientEffectNode) effectMap.get(effectId);
        Context context = ambientLightEffect.context2;
        if (ambientEffectNode == null) {
            // Type 1 marks the node as a circle. Later calls with this id must find type 1, which
            // the else branch checks.
            ambientEffectNode = new AmbientEffectNode(context, 1);
            ambientEffectNode.effectId = effectId;
            effectMap.put(effectId, ambientEffectNode);
            // On a new node, offsetEnabled is cleared before initPaint. Vibrancy is switched on
            // only if the effect has already started.
            ambientEffectNode.renderer.offsetEnabled = false;
            ambientEffectNode.initPaint();
            if (ambientLightEffect.started) {
                ambientEffectNode.enableVibrancy();
            }
        } else if (ambientEffectNode.type != 1) {
            SystemUtils.logError("AmbientLightEffect", "addCircleAmbientEffect effectId is not circle");
            return;
        }
        ambientEffectNode.setRadius(radius);
        DrawNode drawNode = ambientEffectNode.renderer;
        drawNode.setOffset(centerX, centerY);
        if (CompatUtils.getGlobalInt(context, 0, "ambient_debug_key") == 1) {
            ambientEffectNode.setHdrRatio(CompatUtils.getGlobalFloat(context, "ambient_debug_hdr_key", 1.0f));
            ambientEffectNode.setDuration(CompatUtils.getGlobalInt(context, 200, "ambient_debug_animation_duration_radius_key"));
            // The debug value goes through dipToPx and is added to the requested radius, replacing
            // the radius set above. For example, if dipToPx returns 30 and radius is 50, the
            // radius becomes 80.
            ambientEffectNode.setRadius(ScreenUtils.dipToPx(context, CompatUtils.getGlobalInt(context, 0, "ambient_debug_circle_d_key")) + radius);
            ambientEffectNode.setBlurRadius(CompatUtils.getGlobalInt(context, 100, "ambient_debug_radius_key"));
        }
        ambientLightEffect.applyNode(drawNode);
        Trace.endSection();
    }
}

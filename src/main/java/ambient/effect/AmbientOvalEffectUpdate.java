/*
 * Carries oval size, radius and centre for one effect id and applies them to an AmbientLightEffect
 * in one of two ways, chosen by kind. Kind 1 adds or updates a node of type 4 in effectMap. A new
 * node gets its geometry set before initPaint, and an id held by another type is logged and
 * skipped. Every accepted node then has its geometry set and its renderer passed to applyNode.
 * Kind 0 and any other kind pass all six values to the effect's updateSizeAndPosition.
 */
package ambient.effect;

import android.os.Trace;

import app.device.SystemUtils;
import ambient.effect2.AmbientEffectNode;
import graphics.effect.DrawNode;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.HashMap;
import java.util.function.Consumer;

public final class AmbientOvalEffectUpdate implements Consumer {
    public final float centerX;

    public final float centerY;

    public final float effectHeight;

    public final float effectWidth;
    public final int effectId;
    public final float radius;

    public final int kind;

    public AmbientOvalEffectUpdate(int effectId, float effectWidth, float effectHeight, float radius, float centerX, float centerY, int kind) {
        this.kind = kind;
        this.effectId = effectId;
        this.effectWidth = effectWidth;
        this.effectHeight = effectHeight;
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((AmbientLightEffect) obj).updateSizeAndPosition(this.effectId, this.effectWidth, this.effectHeight, this.radius, this.centerX, this.centerY);
                break;
            case 1:
                AmbientLightEffect ambientLightEffect = (AmbientLightEffect) obj;
                // A null effect throws NullPointerException here, before anything is logged,
                // traced or looked up in the map.
                ambientLightEffect.getClass();
                int effectId = this.effectId;
                float effectWidth = this.effectWidth;
                float effectHeight = this.effectHeight;
                float radius = this.radius;
                float centerX = this.centerX;
                float centerY = this.centerY;
                SystemUtils.logDebug("AmbientLightEffect", "addOvalAmbientEffect effectId = " + effectId + ", effectWidth = " + effectWidth + ", effectHeight = " + effectHeight + ", radius = " + radius + ", x = " + centerX + ", y = " + centerY);
                Trace.beginSection("AmbientLightEffect.addOvalAmbientEffect");
                HashMap effectMap = ambientLightEffect.effectMap;
                AmbientEffectNode ambientEffectNode = (AmbientEffectNode) effectMap.get(effectId);
                if (ambientEffectNode == null) {
                    // Type 4 marks the node as an oval. A later call with this id must find type
                    // 4.
                    ambientEffectNode = new AmbientEffectNode(ambientLightEffect.context2, 4);
                    ambientEffectNode.effectId = effectId;
                    effectMap.put(effectId, ambientEffectNode);
                    // On a new node, offsetEnabled is cleared and radius, size and offset are set
                    // before initPaint runs. Vibrancy is switched on only if the effect has
                    // already started.
                    ambientEffectNode.renderer.offsetEnabled = false;
                    ambientEffectNode.setRadius(radius);
                    ambientEffectNode.setSize(effectWidth, effectHeight);
                    ambientEffectNode.renderer.setOffset(centerX, centerY);
                    ambientEffectNode.initPaint();
                    if (ambientLightEffect.started) {
                        ambientEffectNode.enableVibrancy();
                    }
                } else if (ambientEffectNode.type != 4) {
                    SystemUtils.logError("AmbientLightEffect", "addOvalAmbientEffect effectId is not oval");
                    break;
                }
                // This is reached for new nodes and for existing ovals, so an existing oval
                // receives its new geometry only here. A new node gets the same values a second
                // time.
                ambientEffectNode.setRadius(radius);
                ambientEffectNode.setSize(effectWidth, effectHeight);
                DrawNode drawNode = ambientEffectNode.renderer;
                drawNode.setOffset(centerX, centerY);
                // applyNode receives the node's renderer, not the AmbientEffectNode.
                ambientLightEffect.applyNode(drawNode);
                Trace.endSection();
                break;
            default:
                ((AmbientLightEffect) obj).updateSizeAndPosition(this.effectId, this.effectWidth, this.effectHeight, this.radius, this.centerX, this.centerY);
                return;
        }
    }
}

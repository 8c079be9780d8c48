/*
 * Holds one float for one effect id and applies it to the AmbientLightEffect passed to accept.
 * Kind 0 writes the value into the inset of the node stored in effectMap under effectId. Every
 * other kind passes the value and id to setBlurRadius.
 */
package ambient.effect;

import ambient.effect2.AmbientEffectNode;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

public final class AmbientAlphaUpdate implements Consumer {
    public final int effectId;

    public final float value;

    public final int kind;

    public AmbientAlphaUpdate(float value, int effectId, int kind) {
        this.kind = kind;
        this.effectId = effectId;
        this.value = value;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int kind = this.kind;
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) obj;
        switch (kind) {
            case 0:
                // If no node is registered for effectId, kind 0 does nothing, so it only changes
                // effects that were already added.
                AmbientEffectNode ambientEffectNode = (AmbientEffectNode) ambientLightEffect.effectMap.get(this.effectId);
                if (ambientEffectNode != null) {
                    ambientEffectNode.inset = this.value;
                    return;
                }
                return;
            case 1: {
                int effectId = this.effectId;
                ambientLightEffect.setBlurRadius(this.value, effectId);
                return;
            }
            default: {
                int effectId = this.effectId;
                ambientLightEffect.setBlurRadius(this.value, effectId);
                return;
            }
        }
    }
}

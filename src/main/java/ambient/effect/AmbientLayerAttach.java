/*
 * Shows or hides a layer of an AmbientLightEffect for an AmbientLightDrawable. Kind 0 first passes
 * a ViewEffectAttach of kind 0 to the drawable's withView, which attaches a view layer while the
 * effect is started, and then calls showEffect.
 */
package ambient.effect;

import lighteffect2.AmbientEffectCallback;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

public final class AmbientLayerAttach implements Consumer {
    public final AmbientLightDrawable drawable;

    public final int layerId;

    public final int kind;

    public AmbientLayerAttach(AmbientLightDrawable drawable, int layerId, int kind) {
        this.kind = kind;
        this.drawable = drawable;
        this.layerId = layerId;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int kind = this.kind;
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) obj;
        switch (kind) {
            case 0:
                ButtonOperate ambientLightDrawable = this.drawable;
                ambientLightDrawable.getClass();
                ambientLightDrawable.withView(new ViewEffectAttach(0, ambientLightEffect));
                ambientLightEffect.showEffect(this.layerId);
                return;
            // Every kind other than 0 hides the layer. It passes hideEffect a callback built from
            // the owning drawable and the effect.
            default:
                AmbientLightDrawable ownerDrawable = this.drawable;
                ownerDrawable.getClass();
                AmbientEffectCallback ambientEffectCallback = new AmbientEffectCallback(1, ownerDrawable, ambientLightEffect);
                ambientLightEffect.hideEffect(this.layerId, ambientEffectCallback);
                return;
        }
    }
}

/*
 * Applies one of two operations to an AmbientLightEffect handed in by the caller, chosen by type.
 * Type 0 calls r with the stored value and an AmbientAnimationListener, so the blend mode can be
 * reapplied when the animation ends. Any other type first runs an EffectConsumer of kind 1 on the
 * owner's view and then calls v with the value.
 */
package vieweffect;

import ambient.effect.EffectConsumer;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

public final class AmbientLightConsumer implements Consumer {
    public final int type;
    public final ViewLightEffect owner;
    public final int value;

    public AmbientLightConsumer(ViewLightEffect owner, int value, int type) {
        this.type = type;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void accept(Object obj) {
        int type = this.type;
        AmbientLightEffect effect = (AmbientLightEffect) obj;
        // Only 0 has its own branch; every other type takes the default path.
        switch (type) {
            case 0:
                ViewLightEffect owner = this.owner;
                AmbientAnimationListener listener = new AmbientAnimationListener(owner, effect);
                effect.r(this.value, listener);
                return;
            default:
                ViewLightEffect owner1 = this.owner;
                owner1.withView(new EffectConsumer(1, owner1, effect));
                effect.v(this.value);
        }
    }
}

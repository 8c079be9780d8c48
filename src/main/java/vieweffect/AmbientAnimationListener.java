/*
 * Animation-end callback given to an ambient light effect; when the effect's p flag is true at the
 * end, it runs EffectActionConsumer action 1 on the owner's view, reapplying the blend mode mapped
 * from the owner's vibrancy type.
 */
package vieweffect;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import ambient.effect2.AnimationEndListener;

public final class AmbientAnimationListener implements AnimationEndListener {
    public final ViewLightEffect owner;
    public final AmbientLightEffect effect;

    public AmbientAnimationListener(ViewLightEffect owner, AmbientLightEffect effect) {
        this.owner = owner;
        this.effect = effect;
    }

    @Override
    public final void onAnimationEnd() {
        ViewLightEffect owner = this.owner;
        if (effect.p) {
            owner.withView(new EffectActionConsumer(owner, 1));
        }
    }
}

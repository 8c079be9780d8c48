/*
 * Performs one of four view-level actions for a ViewLightEffect, picked by the action code and
 * applied to the View passed in as obj. Action 0 resets the owner's vibrancy type to 0, 1 maps the
 * vibrancy type to a blend mode and applies it, 2 reads the border version and builds the matching
 * effect through EffectCreator, and any other code attaches an ambient light effect, storing it
 * weakly on the owner. Actions 0 and 1 share state through owner.vibrancyType, so a reset before
 * action 1 yields blend 2.
 */
package vieweffect;

import android.content.Context;
import android.view.View;

import app.device.SystemUtils;
import app.effect.AmbientLightUtils;
import app.effect.SystemEffectProperties;
import app.route.DensityUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import app.util2.ReflectUtils;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class EffectActionConsumer implements Consumer {
    public final int action;
    public final ViewLightEffect owner;

    public EffectActionConsumer(ViewLightEffect owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        View view = (View) obj;
        switch (action) {
            case 0:
                this.owner.vibrancyType = 0;
                return;
            case 1:
                int vibrancyType = this.owner.vibrancyType;
                // Maps the vibrancy type to the view's blend mode
                int blend = 0;
                // With the owner's default vibrancy type of 1 the view gets blend 3; types 0, 2
                // and 3 give 2, 1 and 4, and any value outside 0 to 3 leaves blend at 0.
                switch (vibrancyType) {
                    case 0:
                        blend = 2;
                        break;
                    case 1:
                        blend = 3;
                        break;
                    case 2:
                        blend = 1;
                        break;
                    case 3:
                        blend = 4;
                        break;
                    default:
                        break;
                }

                DensityUtils.setViewBlendMode(view, blend, 1);
                return;
            case 2:
                ViewLightEffect owner = this.owner;
                Context context = view.getContext();
                if (SystemEffectProperties.isBorderEnabled()) {
                    // The owner's current version is passed in and the result overwrites it before
                    // the branch below reads it; a fresh owner starts at version 1.
                    owner.version = SystemEffectProperties.getBorderVersion(owner.version);
                    SystemUtils.logDebug("ViewEffect", "addBorderHL id:" + owner.effectId + ", Version:" + owner.version);
                    int version = owner.version;
                    // Version 1 builds the border highlight effect (creator type 0), version 2 the
                    // trail inner stroke effect; any other version builds nothing, and disabled
                    // borders skip the whole step.
                    if (1 == version) {
                        owner.withView(new EffectCreator(owner, context, 0));
                    } else if (2 == version) {
                        owner.withView(new EffectCreator(owner, context, 1));
                    }
                }

                return;
            default:
                ViewLightEffect owner1 = this.owner;
                // Only a null reference leads to attaching, so repeated calls do not stack
                // effects; a reference whose effect has been collected is not replaced by this
                // branch.
                if (owner1.ambientEffectRef == null) {
                    if (AmbientLightUtils.isRealtimeBlurEnabled(view.getContext())) {
                        AmbientLightEffect ambientEffect = new AmbientLightEffect(view.getContext());
                        // The owner's vibrancy type is passed along when the effect is attached to
                        // the view.
                        ReflectUtils.attachEffect(view, ambientEffect, owner1.vibrancyType);
                        SystemUtils.invokeMethod(view, "setClipToBounds", new Class[]{Boolean.TYPE}, new Object[]{false});
                        // i receives the owner id with a fixed suffix, e.g.
                        // "[LightEffect]FrameLayout0#AmbientLightEffect".
                        ambientEffect.i(owner1.effectId + "#AmbientLightEffect");
                        owner1.ambientEffectRef = new WeakReference(ambientEffect);
                    } else {
                        // Reached when realtime blur is not enabled for the view's context; only a
                        // debug line is written and the reference stays null, so a later call can
                        // try again.
                        SystemUtils.logDebug("ViewEffect", "addAmbientLight: 当前环境不支持环境光 id:" + owner1.effectId);
                    }
                }
        }
    }
}

/*
 * Creates one mesh-gradient effect for the view supplied by the owner, at most once per owner
 * reference: type 0 builds a BorderHighLightEffect, any other type a TrailInnerStrokeEffect. Each
 * new effect is attached with the owner's blend mode, given an id string derived from effectId,
 * has g called on its r with 30, and is stored as a weak reference on the owner. An EffectConsumer
 * of kind 2 is then run on the owner's view with the new effect.
 */
package vieweffect;

import android.content.Context;
import android.view.View;

import app.device.SystemUtils;
import app.effect.SystemEffectProperties;
import ambient.effect.EffectConsumer;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import app.util2.ReflectUtils;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class EffectCreator implements Consumer {
    // 0: border highlight effect, otherwise trail inner stroke effect
    public final int type;
    public final ViewLightEffect owner;
    public final Context context;

    public EffectCreator(ViewLightEffect owner, Context context, int type) {
        this.type = type;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void accept(Object obj) {
        int type = this.type;
        View view = (View) obj;
        switch (type) {
            case 0:
                ViewLightEffect owner = this.owner;
                // The border path also requires isBorderEnabled at this moment, while the trail
                // path below checks only its reference.
                if (owner.borderEffectRef == null && SystemEffectProperties.isBorderEnabled()) {
                    BorderHighLightEffect borderEffect = new BorderHighLightEffect(context);
                    ReflectUtils.attachEffect(view, borderEffect, owner.blendMode);
                    borderEffect.i(owner.effectId + "#BorderHighLightEffect");
                    borderEffect.r.g(30);
                    // The reference is stored before the EffectConsumer runs, so any
                    // withBorderEffect call reached from it already finds this effect.
                    owner.borderEffectRef = new WeakReference(borderEffect);
                    owner.withView(new EffectConsumer(2, owner, borderEffect));
                }
                return;

            default:
                ViewLightEffect owner1 = this.owner;
                // A non-null reference, even one whose effect has been collected, makes this call
                // do nothing.
                if (owner1.trailEffectRef == null) {
                    TrailInnerStrokeEffect trailEffect = new TrailInnerStrokeEffect(context);
                    ReflectUtils.attachEffect(view, trailEffect, owner1.blendMode);
                    // Only the trail path reflectively calls setClipToBounds(false) on the view;
                    // the border path leaves clipping as it was.
                    SystemUtils.invokeMethod(view, "setClipToBounds", new Class[]{Boolean.TYPE}, new Object[]{false});
                    trailEffect.i(owner1.effectId + "#TrailInnerStrokeEffect");
                    trailEffect.r.g(30);
                    owner1.trailEffectRef = new WeakReference(trailEffect);
                    owner1.withView(new EffectConsumer(2, owner1, trailEffect));
                }
        }
    }
}

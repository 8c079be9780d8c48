/*
 * Bridges animation start and end events to light effects held as two untyped references, cast
 * according to the int type. On start, the second reference is driven as a loading effect whatever
 * the type. On end, type 1 toggles a drawable's border while the ambient effect is active, and any
 * other type logs the node, turns HDR off on its paint when raised, and redraws the view.
 */
package lighteffect2;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.panellight.LoadingLightEffect;

import ambient.effect.AmbientLightDrawable;
import ambient.effect.BorderEffectToggle;
import ambient.effect2.AmbientEffectNode;
import ambient.effect2.AnimationEndListener;
import app.device.SystemUtils;
import app.lighteffect.AnimationStartListener;
import graphics.effect.RenderView;

public final class AmbientEffectCallback implements AnimationStartListener, AnimationEndListener {

    public final Object first;
    public final Object second;
    public final int type;

    public AmbientEffectCallback(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * The cast of first throws if it holds another type, and this happens before the loading
     * effect starts; a null first passes the cast and then fails on getClass.
     */
    @Override
    public final void onStart() {
        ((LoadingDiffusionEffect) this.first).getClass();
        ((LoadingLightEffect) this.second).startAnimation(2000);
    }

    @Override
    public final void onAnimationEnd() {
        switch (this.type) {
            case 1:
                AmbientLightEffect ambientLightEffect = (AmbientLightEffect) this.second;
                if (ambientLightEffect.active) {
                    BorderEffectToggle borderEffectToggle = new BorderEffectToggle(1);
                    AmbientLightDrawable ambientLightDrawable = (AmbientLightDrawable) this.first;
                    ambientLightDrawable.applyToggle(borderEffectToggle);
                    break;
                } else {
                    return;
                }
            default:
                AmbientEffectNode ambientEffectNode = (AmbientEffectNode) this.second;
                SystemUtils.logDebug("AmbientLightEffect", "startAppearAnimation onAnimationEnd effectId:" + ambientEffectNode.effectId + "; hdrRatio = " + ambientEffectNode.hdrRatio);
                RenderView renderView = (AmbientLightEffect) this.first;
                // Only a ratio above 1 is reset: for example, 1.5 puts the paint back to HDR off
                // at ratio 1, while 1.0 leaves the paint untouched; the view is redrawn either
                // way.
                if (ambientEffectNode.hdrRatio > 1.0f) {
                    SystemUtils.setPaintHdrInfo(ambientEffectNode.paint, false, 1.0f);
                    renderView.getClass();
                }
                renderView.invalidate();
                return;
        }
    }
}

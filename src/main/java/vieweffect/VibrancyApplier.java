/*
 * Switches vibrancy on or off for an existing border or trail effect and its view. The constructor
 * used fixes the mode: (View, boolean) gives mode 0 for a BorderHighLightEffect, (boolean, View)
 * gives mode 1 for a TrailInnerStrokeEffect. VibrancyConsumer passes it to the owner's
 * withBorderEffect or withTrailEffect, which supplies the effect object to accept.
 */
package vieweffect;

import android.view.View;

import app.device.SystemUtils;
import app.route.DensityUtils;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

import java.util.function.Consumer;

public final class VibrancyApplier implements Consumer {
    // 0: border highlight effect, otherwise trail inner stroke effect
    public final int mode;
    public final View view;
    public final boolean enabled;

    /**
     * Argument order alone selects the mode, so swapping the arguments changes which effect class
     * accept casts to.
     */
    public VibrancyApplier(boolean enabled, View view) {
        this.mode = 1;
        this.enabled = enabled;
        this.view = view;
    }

    public VibrancyApplier(View view, boolean enabled) {
        this.mode = 0;
        this.view = view;
        this.enabled = enabled;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                // A mode-0 applier handed anything other than a BorderHighLightEffect fails here
                // with ClassCastException.
                BorderHighLightEffect borderEffect = (BorderHighLightEffect) obj;
                borderEffect.p = this.enabled;
                borderEffect.q = 3;
                // Both branches run after p and q are set; enabling passes 3, 1, 2, -1 to
                // setVibrancyWithParams, disabling calls setViewBlendMode with 1 and 2.
                if (this.enabled) {
                    DensityUtils.setVibrancyWithParams(this.view, 3, 1, 2, -1);
                } else {
                    DensityUtils.setViewBlendMode(this.view, 1, 2);
                }

                // O and Y are each checked for null before the reflective setVibrancyEffect call,
                // which receives the same enabled flag.
                if (borderEffect.O != null) {
                    SystemUtils.invokeMethod(borderEffect.O, "setVibrancyEffect", new Class[]{Boolean.TYPE}, new Object[]{this.enabled});
                }

                if (borderEffect.Y != null) {
                    SystemUtils.invokeMethod(borderEffect.Y, "setVibrancyEffect", new Class[]{Boolean.TYPE}, new Object[]{this.enabled});
                }
                return;

            default:
                TrailInnerStrokeEffect trailEffect = (TrailInnerStrokeEffect) obj;
                boolean isOpen = this.enabled;
                // vibrancyType is 1 when enabled and 0 otherwise, and isOpen is recomputed from
                // it, so it always equals enabled; enabled=false logs "vibrancyType:0,
                // contentType:3; isVibrancyOpen:false".
                int vibrancyType = isOpen ? 1 : 0;
                isOpen = vibrancyType == 1;
                byte contentType = 3;
                SystemUtils.logDebug("TrailInnerStrokeEffect", "vibrancyType:" + vibrancyType + ", contentType:" + contentType + "; isVibrancyOpen:" + isOpen);
                trailEffect.p = isOpen;
                trailEffect.q = 3;
                // C runs only when opening; disabling sets p to false and leaves the paints of U
                // and S untouched.
                if (trailEffect.U != null && isOpen) {
                    trailEffect.C(this.view, trailEffect.U.paint);
                }

                if (trailEffect.S != null && isOpen) {
                    trailEffect.C(this.view, trailEffect.S.paint);
                }
        }
    }
}

/*
 * Performs a no-argument action on a light effect or a view, chosen by kind. The object passed to
 * accept must match the type each kind casts to, or a ClassCastException follows. Kind 0 resets an
 * AmbientLightEffect and kind 1 detaches a layer from a View. Kinds 7, 9 and 13 act on a
 * TrailInnerStrokeEffect. The remaining kinds, including unlisted ones, act on a
 * BorderHighLightEffect: activation, shape, pause, inner alpha, gradient mode and frame rate.
 */
package ambient.effect;

import android.view.View;

import app.route.DensityUtils;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

import java.util.function.Consumer;

public final class BorderEffectToggle implements Consumer {
    public final int kind;

    public BorderEffectToggle(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                AmbientLightEffect ambientLightEffect = (AmbientLightEffect) obj;
                // ViewEffectAttach kind 0 attaches a view layer only while started is true, and it
                // uses lastGroupId as the group.
                ambientLightEffect.started = false;
                ambientLightEffect.lastGroupId = 1;
                return;
            case 1:
                // detachLayer receives the same 2 and 1 that ViewEffectAttach kind 0 passes to
                // attachLayer.
                DensityUtils.detachLayer((View) obj, 2, 1);
                return;
            case 2:
                ((BorderHighLightEffect) obj).setActive(true);
                return;
            case 3:
                ((BorderHighLightEffect) obj).configureShape(2, 1, 0);
                return;
            case 4:
                ((BorderHighLightEffect) obj).setActive(false);
                return;
            case 5:
                ((BorderHighLightEffect) obj).paused = true;
                return;
            case 6:
                ((BorderHighLightEffect) obj).setInnerAlpha(240);
                return;
            case 7:
                ((TrailInnerStrokeEffect) obj).updateUniformAlpha(240 / 255.0f, 1);
                return;
            case 8:
                ((BorderHighLightEffect) obj).setActive(false);
                return;
            case 9:
                ((TrailInnerStrokeEffect) obj).setActive(false);
                return;
            case 10:
                BorderHighLightEffect borderHighLightEffect = (BorderHighLightEffect) obj;
                borderHighLightEffect.hasGradientOffset = true;
                borderHighLightEffect.gradientMode = 1;
                return;
            case 11:
                ((BorderHighLightEffect) obj).setFrameRate(60);
                return;
            case 12:
                ((BorderHighLightEffect) obj).setActive(true);
                return;
            case 13:
                ((TrailInnerStrokeEffect) obj).setActive(true);
                return;
            default:
                ((BorderHighLightEffect) obj).paused = true;
                return;
        }
    }
}

/*
 * Carries one int whose meaning depends on kind and on the effect type passed to accept. A wrong
 * object type throws ClassCastException. Kind 0 and any unlisted kind pass the int to
 * setAnimationDuration on an AmbientLightEffect. Kind 1 uses it as the colour of a
 * BorderHighLightEffect's inner paint. Kind 2 converts it to floats for the shadow shader of a
 * TrailInnerStrokeEffect.
 */
package ambient.effect;

import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

import java.util.function.Consumer;

public final class AmbientColorSetter implements Consumer {
    public final int color;

    public final int kind;

    public AmbientColorSetter(int color, int kind) {
        this.kind = kind;
        this.color = color;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((AmbientLightEffect) obj).setAnimationDuration(this.color);
                break;
            case 1:
                Paint paint = ((BorderHighLightEffect) obj).innerPaint;
                // A null inner paint leaves nothing to colour, so the call does nothing.
                if (paint != null) {
                    paint.setColor(this.color);
                    return;
                }
                return;
            case 2:
                TrailInnerStrokeEffect trailInnerStrokeEffect = (TrailInnerStrokeEffect) obj;
                // The colour is pushed only while shadowState is nonzero. The first three entries
                // from argbToFloats go to the uColor uniform, and no fourth value is passed.
                if (trailInnerStrokeEffect.shadowState != 0) {
                    RuntimeShader runtimeShader = trailInnerStrokeEffect.shadowShader;
                    float[] rgb = TrailInnerStrokeEffect.argbToFloats(this.color);
                    runtimeShader.getClass();
                    runtimeShader.setFloatUniform("uColor", rgb[0], rgb[1], rgb[2]);
                    return;
                }
                return;
            default:
                ((AmbientLightEffect) obj).setAnimationDuration(this.color);
                return;
        }
    }
}

/*
 * A Consumer that sets a BorderHighLightEffect's stroke width from a captured value.
 */
package ambient.effect;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

public final class StrokeWidthConsumer implements Consumer {
    public final float arg0;

    public StrokeWidthConsumer(float f) {
        this.arg0 = f;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        BorderHighLightEffect borderHighLightEffect = (BorderHighLightEffect) obj;
        // The width is doubled, so 3.0 gives 6.0. The paint is updated only if one already exists.
        float f = this.arg0 * 2.0f;
        borderHighLightEffect.strokeWidth = f;
        if (borderHighLightEffect.strokePaint != null) {
            borderHighLightEffect.strokePaint.setStrokeWidth(f);
        }
    }
}

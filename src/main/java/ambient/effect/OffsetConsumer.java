/*
 * A Consumer that applies an x and y offset, captured at construction, to the
 * BorderHighLightEffect it receives, through setOffset.
 */
package ambient.effect;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

public final class OffsetConsumer implements Consumer {
    public final float arg0;
    public final float arg1;

    public OffsetConsumer(float f, float f2) {
        this.arg0 = f;
        this.arg1 = f2;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((BorderHighLightEffect) obj).setOffset(this.arg0, this.arg1);
    }
}

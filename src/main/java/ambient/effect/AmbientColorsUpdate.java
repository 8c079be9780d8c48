/*
 * Stores an effect id with colour, position and offset arrays and passes them to
 * setColorsAndAlphas on the AmbientLightEffect given to accept. Every kind takes the same path, so
 * kind has no effect on the result. The arrays are kept by reference, so any change to them before
 * accept runs is seen by that call.
 */
package ambient.effect;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

public final class AmbientColorsUpdate implements Consumer {
    public final int effectId;

    public final int[] colors;

    public final float[] positions;

    public final float[] offsets;

    public final int kind;

    public AmbientColorsUpdate(int effectId, int[] colors, float[] positions, float[] offsets, int kind) {
        this.kind = kind;
        this.effectId = effectId;
        this.colors = colors;
        this.positions = positions;
        this.offsets = offsets;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int kind = this.kind;
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) obj;
        switch (kind) {
            case 0:
                ambientLightEffect.setColorsAndAlphas(this.effectId, this.colors, this.positions, this.offsets);
                return;
            default:
                ambientLightEffect.setColorsAndAlphas(this.effectId, this.colors, this.positions, this.offsets);
                return;
        }
    }
}

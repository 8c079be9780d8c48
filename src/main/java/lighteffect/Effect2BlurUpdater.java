/*
 * Runs the same outline animation as BlurUpdater for an ImageLoadingEffect2 host. For each
 * progress value f, the node's radii are the effect's offsets scaled by (1 - f). The paint gets a
 * new normal blur of radius (1.1 - f) * 30, and the stroke width becomes (1 - 0.5f) * 50. Every
 * kind takes the same steps.
 */
package lighteffect;

import android.graphics.BlurMaskFilter;

import com.vivo.systemlighteffect.image.ImageLoadingEffect2;

import app.lighteffect.ValueListener;
import graphics.effect.RoundRectNode;

public final class Effect2BlurUpdater implements ValueListener {
    public final int kind;
    public final RoundRectNode state;
    public final ImageLoadingEffect2 effect;

    public Effect2BlurUpdater(ImageLoadingEffect2 effect2, RoundRectNode roundRectNode, int i) {
        this.kind = i;
        this.effect = effect2;
        this.state = roundRectNode;
    }

    @Override
    public final void onUpdate(float f) {
        switch (this.kind) {
            case 0:
                // f = 0.5 gives radii of half the offsets, a blur radius of 18 and a stroke of
                // 37.5.
                this.state.rx = this.effect.offsetX * (1.0f - f);
                this.state.ry = this.effect.offsetY * (1.0f - f);
                this.state.paint.setMaskFilter(new BlurMaskFilter((1.1f - f) * 30.0f, BlurMaskFilter.Blur.NORMAL));
                this.state.paint.setStrokeWidth((1.0f - 0.5f * f) * 50.0f);
                return;
            case 1:
                this.state.rx = this.effect.offsetX * (1.0f - f);
                this.state.ry = this.effect.offsetY * (1.0f - f);
                this.state.paint.setMaskFilter(new BlurMaskFilter((1.1f - f) * 30.0f, BlurMaskFilter.Blur.NORMAL));
                this.state.paint.setStrokeWidth((1.0f - 0.5f * f) * 50.0f);
                return;
            default:
                this.state.rx = this.effect.offsetX * (1.0f - f);
                this.state.ry = this.effect.offsetY * (1.0f - f);
                this.state.paint.setMaskFilter(new BlurMaskFilter((1.1f - f) * 30.0f, BlurMaskFilter.Blur.NORMAL));
                this.state.paint.setStrokeWidth((1.0f - 0.5f * f) * 50.0f);
                return;
        }
    }
}

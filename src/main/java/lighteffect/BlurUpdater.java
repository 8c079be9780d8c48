/*
 * Animates a RoundRectNode's blurred outline from a progress value f. Each update pulls the corner
 * radii from the effect's offsetX and offsetY toward zero, replaces the paint's mask filter with a
 * blur that narrows as f grows, and thins the stroke. ShaderSizeUpdater writes those offsets when
 * the view is sized. Every kind runs the same steps.
 */
package lighteffect;

import android.graphics.BlurMaskFilter;

import com.vivo.systemlighteffect.image.ImageLoadingEffect;

import app.lighteffect.ValueListener;
import graphics.effect.RoundRectNode;

public final class BlurUpdater implements ValueListener {
    public final int kind;
    public final RoundRectNode state;
    public final ImageLoadingEffect effect;

    public BlurUpdater(ImageLoadingEffect effect, RoundRectNode state, int kind) {
        this.kind = kind;
        this.effect = effect;
        this.state = state;
    }

    @Override
    public final void onUpdate(float f) {
        RoundRectNode state;
        switch (this.kind) {
            case 0:
                // At f = 0 the radii equal the offsets, the blur radius is 33 and the stroke is
                // 50. At f = 1 the radii are 0, the blur radius is about 3 and the stroke is 25.
                // Each call allocates a new BlurMaskFilter.
                this.state.rx = this.effect.offsetX * (1.0f - f);
                this.state.ry = this.effect.offsetY * (1.0f - f);
                BlurMaskFilter mMaskFilter = new BlurMaskFilter((1.1f - f) * 30.0f, BlurMaskFilter.Blur.NORMAL);
                state = this.state;
                state.paint.setMaskFilter(mMaskFilter);
                this.state.paint.setStrokeWidth(50.0f * (1.0f - 0.5f * f));
                break;
            case 1:
                this.state.rx = this.effect.offsetX * (1.0f - f);
                this.state.ry = this.effect.offsetY * (1.0f - f);
                BlurMaskFilter mMaskFilter2 = new BlurMaskFilter((1.1f - f) * 30.0f, BlurMaskFilter.Blur.NORMAL);
                state = this.state;
                state.paint.setMaskFilter(mMaskFilter2);
                this.state.paint.setStrokeWidth(50.0f * (1.0f - 0.5f * f));
                break;
            default:
                this.state.rx = this.effect.offsetX * (1.0f - f);
                this.state.ry = this.effect.offsetY * (1.0f - f);
                BlurMaskFilter mMaskFilter3 = new BlurMaskFilter((1.1f - f) * 30.0f, BlurMaskFilter.Blur.NORMAL);
                state = this.state;
                state.paint.setMaskFilter(mMaskFilter3);
                this.state.paint.setStrokeWidth(50.0f * (1.0f - 0.5f * f));
                break;
        }
    }
}

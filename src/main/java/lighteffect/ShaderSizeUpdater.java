/*
 * Lays out an effect's sweep-gradient outline whenever its view changes size. Kind 0 treats the
 * host as an ImageLoadingEffect and any other kind as an ImageLoadingEffect2, so the host must be
 * that type or the cast throws. It stores offsets on the host, which BlurUpdater and
 * Effect2BlurUpdater later read as starting radii. It then installs a new SweepGradient on the
 * paint and sets the target node's position, size and radii.
 */
package lighteffect;

import android.graphics.Paint;
import android.graphics.SweepGradient;

import com.vivo.systemlighteffect.image.ImageLoadingEffect;
import com.vivo.systemlighteffect.image.ImageLoadingEffect2;

import app.worker.BaseCanvasEffect;
import graphics.effect.RoundRectNode;
import graphics.effect.SizeListener;

public final class ShaderSizeUpdater implements SizeListener {
    public final int kind;
    public final Paint paint;
    public final BaseCanvasEffect host;
    public final RoundRectNode target;
    public final int[] colors;

    public ShaderSizeUpdater(BaseCanvasEffect host, int[] colors, Paint paint, RoundRectNode target, int kind) {
        this.kind = kind;
        this.host = host;
        this.colors = colors;
        this.paint = paint;
        this.target = target;
    }

    @Override
    public final void onSizeChanged(int w, int h) {
        RoundRectNode roundRectNode;
        switch (this.kind) {
            case 0: {
                ImageLoadingEffect imageLoadingEffect = (ImageLoadingEffect) this.host;
                // offsetX = w/2 - 200 and offsetY = h/2 - 140, so the gradient centre and the
                // node's x and y come out at 200 and 140, up to float rounding. For w = 1000 and h
                // = 600, the offsets are 300 and 160, width 600, height 320 and radii 300 and 160.
                // A width under 400 makes offsetX and the width negative.
                float floatValue = (w / 2.0f);
                imageLoadingEffect.offsetX = floatValue - 200.0f;
                float floatValue2 = (h / 2.0f);
                imageLoadingEffect.offsetY = floatValue2 - 140.0f;
                // Four stops mean colors must hold four entries, because SweepGradient rejects a
                // colors array whose length differs from the positions array.
                this.paint.setShader(new SweepGradient(floatValue - imageLoadingEffect.offsetX, floatValue2 - imageLoadingEffect.offsetY, this.colors, new float[]{0.0f, 0.33f, 0.66f, 1.0f}));
                this.target.x = floatValue - imageLoadingEffect.offsetX;
                this.target.y = floatValue2 - imageLoadingEffect.offsetY;
                this.target.width = imageLoadingEffect.offsetX * 2.0f;
                this.target.height = imageLoadingEffect.offsetY * 2.0f;
                roundRectNode = this.target;
                roundRectNode.rx = imageLoadingEffect.offsetX;
                this.target.ry = imageLoadingEffect.offsetY;
                return;
            }
            default: {
                // Same layout as kind 0, with the offsets written to the ImageLoadingEffect2 host.
                ImageLoadingEffect2 imageLoadingEffect2 = (ImageLoadingEffect2) this.host;
                float floatValue3 = (w / 2.0f);
                imageLoadingEffect2.offsetX = floatValue3 - 200.0f;
                float floatValue4 = (h / 2.0f);
                imageLoadingEffect2.offsetY = floatValue4 - 140.0f;
                this.paint.setShader(new SweepGradient(floatValue3 - imageLoadingEffect2.offsetX, floatValue4 - imageLoadingEffect2.offsetY, this.colors, new float[]{0.0f, 0.33f, 0.66f, 1.0f}));
                this.target.x = floatValue3 - imageLoadingEffect2.offsetX;
                this.target.y = floatValue4 - imageLoadingEffect2.offsetY;
                this.target.width = imageLoadingEffect2.offsetX * 2.0f;
                this.target.height = imageLoadingEffect2.offsetY * 2.0f;
                RoundRectNode node = this.target;
                node.rx = imageLoadingEffect2.offsetX;
                node.ry = imageLoadingEffect2.offsetY;
                return;
            }
        }
    }
}

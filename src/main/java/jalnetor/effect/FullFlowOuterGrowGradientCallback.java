/*
 * Animates a gradient-painted outer-grow effect and clips its drawing. onStart builds the outline
 * and glow paths, passing 1.0 to each, and points all three layers at the one glow path. It then
 * gives each layer a horizontal linear gradient across the effect width and updates the layout.
 * onDelta raises progress in mode 1, lowers it in mode 2, or just refreshes the shader, and onEnd
 * calls stopAll only in mode 3. apply removes the outline path from the canvas clip.
 */
package jalnetor.effect;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.Shader;

import com.vivo.systemlighteffect.jalnetor.outergrow.FullFlowOuterGrowGradientEffect;

import anim.AnimationHandle;
import graphics.effect.CanvasClip;
import graphics.effect.PathNode;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.DeltaListener;

public final class FullFlowOuterGrowGradientCallback implements AnimationHandle, DeltaListener, AnimationEndListener, CanvasClip {
    public final FullFlowOuterGrowGradientEffect effect;
    public final int mode;

    public FullFlowOuterGrowGradientCallback(FullFlowOuterGrowGradientEffect effect, int i) {
        this.mode = i;
        this.effect = effect;
    }

    @Override
    public void onEnd() {
        FullFlowOuterGrowGradientEffect gradientEffect;
        switch (mode) {
            case 3:
                gradientEffect = effect;
                int[] colors = FullFlowOuterGrowGradientEffect.GRADIENT_COLORS;
                gradientEffect.stopAll();
                break;
            default:
                gradientEffect = effect;
                int[] defaultColors = FullFlowOuterGrowGradientEffect.GRADIENT_COLORS;
                gradientEffect.getClass();
                break;
        }
    }

    @Override
    public void onStart() {
        FullFlowOuterGrowGradientEffect gradientEffect = effect;
        // outlinePath is filled first because apply clips against it, and the layers below read
        // glowPath by reference.
        gradientEffect.buildClipPath(gradientEffect.outlinePath, 1.0f);
        Path glowPath = gradientEffect.glowPath;
        gradientEffect.buildGlowPath(glowPath, 1.0f);
        PathNode inner = gradientEffect.innerLayer;
        // All three layers share one Path object, so a later rebuild of glowPath changes what
        // every layer draws.
        inner.path = glowPath;
        PathNode mid = gradientEffect.midLayer;
        mid.path = glowPath;
        PathNode outer = gradientEffect.outerLayer;
        outer.path = glowPath;
        float width = gradientEffect.width;
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        int[] colors = FullFlowOuterGrowGradientEffect.GRADIENT_COLORS;
        float[] stops = FullFlowOuterGrowGradientEffect.GRADIENT_STOPS;
        // Each gradient runs from x = 0 to x = width at y = 0, so colour varies only horizontally.
        // CLAMP extends the end colours beyond that span. Each layer gets its own shader object,
        // all with the same settings.
        inner.paint.setShader(new LinearGradient(0.0f, 0.0f, width, 0.0f, colors, stops, tileMode));
        mid.paint.setShader(new LinearGradient(0.0f, 0.0f, gradientEffect.width, 0.0f, colors, stops, tileMode));
        outer.paint.setShader(new LinearGradient(0.0f, 0.0f, gradientEffect.width, 0.0f, colors, stops, tileMode));
        gradientEffect.updateLayout();
    }

    @Override
    public void onDelta(int i) {
        FullFlowOuterGrowGradientEffect gradientEffect = effect;
        switch (mode) {
            case 1:
                // Progress stays within [0, 1]; it rises by i / 350 in mode 1 and falls by i /
                // 1000 in mode 2. For example, i = 100 adds about 0.286 in mode 1 but removes 0.1
                // in mode 2.
                gradientEffect.progress = Math.min(1.0f, ((float) i) / 350.0f + gradientEffect.progress);
                gradientEffect.applyProgress(gradientEffect.progress);
                gradientEffect.updateShader();
                return;
            case 2:
                gradientEffect.progress = Math.max(0.0f, gradientEffect.progress - (((float) i) / 1000.0f));
                gradientEffect.applyProgress(gradientEffect.progress);
                gradientEffect.updateShader();
                return;
            case 4:
                int[] colors = FullFlowOuterGrowGradientEffect.GRADIENT_COLORS;
                gradientEffect.updateShader();
                return;
            default:
                int[] defaultColors = FullFlowOuterGrowGradientEffect.GRADIENT_COLORS;
                gradientEffect.updateShader();
                return;
        }
    }

    @Override
    public void apply(Canvas canvas) {
        // clipOutPath takes the outline region out of the clip, so the glow is drawn only outside
        // the outline.
        canvas.clipOutPath(effect.outlinePath);
    }
}

/*
 * Animates a vibrancy outer-grow effect. onStart builds the clip and glow paths and hands the glow
 * path to the vibrancy layer. If a background diffusion node exists, onStart also sets that node's
 * shader position and size uniforms and places and sizes the node. onDelta fades the vibrancy
 * layer's paint alpha from the shared progress, in for mode 1 and out for other modes. onEnd calls
 * stopAll only in mode 3, and apply clips out the outer path.
 */
package jalnetor.effect;

import android.graphics.Canvas;
import android.graphics.Path;

import com.vivo.systemlighteffect.jalnetor.outergrow.FullFlowOuterGrowVibrancyEffect;

import anim.AnimationHandle;
import lighteffect2.BackgroundDiffusionEffect;
import graphics.effect.CanvasClip;
import graphics.effect.DrawNode;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.DeltaListener;

public final class FullFlowOuterGrowVibrancyCallback implements AnimationHandle, DeltaListener, AnimationEndListener, CanvasClip {
    public final FullFlowOuterGrowVibrancyEffect effect;
    public final int mode;

    public FullFlowOuterGrowVibrancyCallback(FullFlowOuterGrowVibrancyEffect effect, int i) {
        this.mode = i;
        this.effect = effect;
    }

    @Override
    public void onEnd() {
        switch (mode) {
            case 3:
                effect.stopAll();
                return;
            default:
                effect.getClass();
                return;
        }
    }

    @Override
    public void onStart() {
        FullFlowOuterGrowVibrancyEffect fullFlowOuterGrowVibrancyEffect = effect;
        fullFlowOuterGrowVibrancyEffect.buildClipPath(fullFlowOuterGrowVibrancyEffect.outerPath, 1.0f);
        Path path = fullFlowOuterGrowVibrancyEffect.innerPath;
        fullFlowOuterGrowVibrancyEffect.buildGlowPath(path, 1.0f);
        fullFlowOuterGrowVibrancyEffect.vibrancyLayer.path = path;
        BackgroundDiffusionEffect diffusionEffect = fullFlowOuterGrowVibrancyEffect.diffusion;
        // The diffusion node is optional; without it, onStart sets up only the paths.
        if (diffusionEffect != null) {
            float f = fullFlowOuterGrowVibrancyEffect.origin;
            // The same origin value fills both coordinates of uDiffusionPos. It is also subtracted
            // from left and top below, which moves the node up and left by origin.
            diffusionEffect.shader.setFloatUniform("uDiffusionPos", f, f);
            BackgroundDiffusionEffect sizedDiffusion = fullFlowOuterGrowVibrancyEffect.diffusion;
            float width = fullFlowOuterGrowVibrancyEffect.getWidth();
            float height = fullFlowOuterGrowVibrancyEffect.getHeight();
            sizedDiffusion.shader.setFloatUniform("uDiffusionSize", width, height);
            DrawNode drawNode = fullFlowOuterGrowVibrancyEffect.diffusion;
            drawNode.x = fullFlowOuterGrowVibrancyEffect.getLeft() - f;
            drawNode.y = fullFlowOuterGrowVibrancyEffect.getTop() - f;
            // Width and height each gain margin; for example, a 200 by 100 effect with margin 20
            // gives a 220 by 120 node.
            drawNode.width = fullFlowOuterGrowVibrancyEffect.getWidth() + fullFlowOuterGrowVibrancyEffect.margin;
            drawNode.height = fullFlowOuterGrowVibrancyEffect.getHeight() + fullFlowOuterGrowVibrancyEffect.margin;
        }
    }

    @Override
    public void onDelta(int i) {
        FullFlowOuterGrowVibrancyEffect fullFlowOuterGrowVibrancyEffect = effect;
        switch (mode) {
            case 1:
                fullFlowOuterGrowVibrancyEffect.progress = Math.min(1.0f, ((float) i) / 350.0f + fullFlowOuterGrowVibrancyEffect.progress);
                // Paint alpha is an int from 0 to 255, so progress times maxAlpha is truncated.
                // For example, progress 0.5 and maxAlpha 255 give 127.
                fullFlowOuterGrowVibrancyEffect.vibrancyLayer.paint.setAlpha((int) (fullFlowOuterGrowVibrancyEffect.progress * fullFlowOuterGrowVibrancyEffect.maxAlpha));
                return;
            default:
                fullFlowOuterGrowVibrancyEffect.progress = Math.max(0.0f, fullFlowOuterGrowVibrancyEffect.progress - (((float) i) / 1000.0f));
                fullFlowOuterGrowVibrancyEffect.vibrancyLayer.paint.setAlpha((int) (fullFlowOuterGrowVibrancyEffect.progress * fullFlowOuterGrowVibrancyEffect.maxAlpha));
                return;
        }
    }

    @Override
    public void apply(Canvas canvas) {
        canvas.clipOutPath(effect.outerPath);
    }
}

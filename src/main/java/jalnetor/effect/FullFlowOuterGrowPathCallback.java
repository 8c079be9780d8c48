/*
 * Animates a path-based outer-grow effect and clips its drawing. onStart builds the outline and
 * glow paths, gives the glow path to all three layers, and updates the layout. onDelta raises
 * progress in mode 1, lowers it in mode 2, and otherwise only refreshes the shader. onEnd calls
 * stopAll only in mode 3, and apply removes the outline from the canvas clip.
 */
package jalnetor.effect;

import android.graphics.Canvas;
import android.graphics.Path;

import com.vivo.systemlighteffect.jalnetor.outergrow.FullFlowOuterGrowPathEffect;

import anim.AnimationHandle;
import graphics.effect.CanvasClip;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.DeltaListener;

public final class FullFlowOuterGrowPathCallback implements AnimationHandle, DeltaListener, AnimationEndListener, CanvasClip {
    public final FullFlowOuterGrowPathEffect effect;
    public final int mode;

    public FullFlowOuterGrowPathCallback(FullFlowOuterGrowPathEffect effect, int i) {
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
        FullFlowOuterGrowPathEffect fullFlowOuterGrowPathEffect = effect;
        fullFlowOuterGrowPathEffect.buildClipPath(fullFlowOuterGrowPathEffect.outlinePath, 1.0f);
        Path path = fullFlowOuterGrowPathEffect.glowPath;
        fullFlowOuterGrowPathEffect.buildGlowPath(path, 1.0f);
        // The three layers receive the same Path reference, so they draw one shape, and rebuilding
        // glowPath changes it for all of them.
        fullFlowOuterGrowPathEffect.innerLayer.path = path;
        fullFlowOuterGrowPathEffect.midLayer.path = path;
        fullFlowOuterGrowPathEffect.outerLayer.path = path;
        fullFlowOuterGrowPathEffect.updateLayout();
    }

    @Override
    public void onDelta(int i) {
        FullFlowOuterGrowPathEffect fullFlowOuterGrowPathEffect = effect;
        switch (mode) {
            case 1:
                // Mode 1 climbs by i / 350 and mode 2 falls by i / 1000, each clamped to [0, 1].
                // Starting from 0.5, i = 35 gives 0.6 in mode 1 and 0.465 in mode 2.
                fullFlowOuterGrowPathEffect.progress = Math.min(1.0f, ((float) i) / 350.0f + fullFlowOuterGrowPathEffect.progress);
                fullFlowOuterGrowPathEffect.applyProgress(fullFlowOuterGrowPathEffect.progress);
                fullFlowOuterGrowPathEffect.updateShader();
                return;
            case 2:
                fullFlowOuterGrowPathEffect.progress = Math.max(0.0f, fullFlowOuterGrowPathEffect.progress - (((float) i) / 1000.0f));
                fullFlowOuterGrowPathEffect.applyProgress(fullFlowOuterGrowPathEffect.progress);
                fullFlowOuterGrowPathEffect.updateShader();
                return;
            case 4:
                fullFlowOuterGrowPathEffect.updateShader();
                return;
            default:
                fullFlowOuterGrowPathEffect.updateShader();
                return;
        }
    }

    @Override
    public void apply(Canvas canvas) {
        // Excludes the outline region, so anything drawn after this lands only outside it.
        canvas.clipOutPath(effect.outlinePath);
    }
}

/*
 * Serves a BaseSurfaceLightEffect as canvas clip, uniform updater and animation listener, with
 * mode choosing the fade direction in onDelta. updateUniforms sizes the blur node, paint node and
 * shader to the view bounds padded by blurMargin on every side, and rebuilds scratchPath through
 * clipDrawPath. It then hands the unpadded bounds to each pending listener and the grow node.
 * apply clips drawing to scratchPath, so it depends on updateUniforms having built that path.
 * During animation, onUpdate flushes the shader each frame, onDelta steps hdrScale and the paint
 * alpha, and onEnd logs and starts the exit finish.
 */
package anim;

import android.graphics.Canvas;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.util.ArrayList;

import app.device.SystemUtils;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.DeltaListener;
import app.lighteffect.ValueListener;
import graphics.effect.CanvasClip;
import ui.effect.PathBoundsListener;

public final class SurfaceLightEffectController implements CanvasClip, AnimationHandle, ValueListener, DeltaListener, AnimationEndListener {

    public final BaseSurfaceLightEffect effect;
    public final int mode;

    public SurfaceLightEffectController(BaseSurfaceLightEffect owner, int type) {
        this.mode = type;
        this.effect = owner;
    }

    @Override
    public void apply(Canvas canvas) {
        // Both branches clip to the same scratchPath, so the mode does not change clipping.
        switch (this.mode) {
            default:
                canvas.clipPath(this.effect.scratchPath);
                break;
            case 0:
                canvas.clipPath(this.effect.scratchPath);
                break;
        }
    }

    @Override
    public void updateUniforms() {
        BaseSurfaceLightEffect eff = this.effect;
        // The blur area grows by blurMargin on each side: left 50, width 200 and margin 20 give
        // offset 30 and size 240.
        eff.blurNode.setOffset(eff.getLeft() - eff.blurMargin,
            eff.getTop() - eff.blurMargin);
        eff.blurNode.setSize(eff.getWidth() + eff.blurMargin * 2f,
            eff.getHeight() + eff.blurMargin * 2f);
        eff.paintNode.width = eff.getWidth() + eff.blurMargin * 2f;
        eff.paintNode.height = eff.getHeight() + eff.blurMargin * 2f;
        eff.shader.setFloatUniform("uViewSize",
            eff.getWidth() + eff.blurMargin * 2f,
            eff.getHeight() + eff.blurMargin * 2f);
        // Screen size is set after the padded view size so that a single flush sends all the
        // uniforms together.
        eff.shader.setViewSize(eff.screenWidth, eff.screenHeight);
        eff.shader.flush();
        eff.clipDrawPath(eff.scratchPath, 0.0f);
        // Each pending node must be a PathBoundsListener, or the cast throws; they receive the
        // bounds without the blur margin.
        ArrayList<?> nodes = (ArrayList<?>) eff.pendingNodes;
        for (int i = 0, n = nodes.size(); i < n; i++) {
            ((PathBoundsListener) nodes.get(i)).setBounds(eff.getLeft(),
                eff.getTop(), eff.getWidth(), eff.getHeight());
        }
        // The grow node's diffusion area starts at its own origin and spans the unpadded view,
        // placed at the view's top-left.
        if (eff.growNode != null) {
            eff.growNode.shader.setFloatUniform("uDiffusionPos", 0.0f, 0.0f);
            eff.growNode.shader.setFloatUniform("uDiffusionSize",
                eff.getWidth(), eff.getHeight());
            eff.growNode.x = eff.getLeft();
            eff.growNode.y = eff.getTop();
            eff.growNode.width = eff.getWidth();
            eff.growNode.height = eff.getHeight();
        }
    }

    @Override
    public void onEnd() {
        BaseSurfaceLightEffect eff = this.effect;
        SystemUtils.logDebug("BaseSurfaceLightEffect",
            "alpha exit anim end; id:" + eff.name);
        // After logging the end of the alpha exit animation, control passes to finishExit.
        eff.finishExit(2000);
    }

    @Override
    public void onUpdate(float progress) {
        this.effect.shader.flush();
    }

    // Mode 3 fades in over 350 ms; other modes fade out over the animator's duration.
    @Override
    public void onDelta(int deltaMs) {
        BaseSurfaceLightEffect eff;
        switch (this.mode) {
            default:
                eff = this.effect;
                float oldHdr = eff.hdrScale;
                // hdrScale drops by baseScale over one full animator duration and is clamped at 0:
                // duration 500, delta 50 and baseScale 1 take 0.6 to 0.5, giving alpha
                // (int)(0.5*255) = 127.
                eff.hdrScale = Math.max(0.0f, oldHdr
                    - ((float) deltaMs / eff.animator.duration) * eff.baseScale);
                // hdrScale still changes when there is no surface paint; only the alpha write is
                // skipped.
                if (eff.surfacePaint != null) {
                    eff.surfacePaint.setAlpha(
                        (int) (eff.hdrScale * 255.0f));
                }
                break;
            case 3:
                eff = this.effect;
                float oldVal = eff.hdrScale;
                // Each 35 ms delta with baseScale 1 adds 0.1, and the clamp keeps the value at 1
                // or below so alpha never exceeds 255.
                eff.hdrScale = Math.min(1.0f, oldVal
                    + (deltaMs / 350.0f) * eff.baseScale);
                if (eff.surfacePaint != null) {
                    eff.surfacePaint.setAlpha(
                        (int) (eff.hdrScale * 255.0f));
                }
                break;
        }
    }
}

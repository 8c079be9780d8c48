/*
 * Drives a SmearView from animator callbacks, with mode choosing between two effects. Mode 0
 * advances the smear drawing and posts path work; any other mode fades the smear out through
 * scale, blur and alpha. Both write straight into the view's fields and then invalidate it. onEnd
 * marks the view cleared once the animation finishes.
 */
package smear.effect;

import android.graphics.Paint;
import android.os.Handler;

import androidx.preference.CommonCalls;

import app.lighteffect.AnimationEndListener;
import app.lighteffect.ValueListener;
import com.vivo.systemlighteffect.smear.SmearView;
import effect.UniformShader;

public final class SmearAnimatorCallback implements ValueListener, AnimationEndListener {
    public final int mode;
    public final SmearView view;

    public SmearAnimatorCallback(SmearView smearView, int mode) {
        this.mode = mode;
        this.view = smearView;
    }

    /**
     * The outline node's alpha is zeroed only when outlinePath is set; isCleared is set in either
     * case.
     */
    @Override // app.lighteffect.AnimationEndListener
    public void onEnd() {

        SmearView smearView = this.view;

        smearView.scheduler.schedule(1000);
        if (smearView.outlinePath != null) {
            smearView.outlineRenderer.renderNode.setAlpha(0);
        }

        smearView.isCleared = true;

    }

    @Override // app.lighteffect.ValueListener


    public void onUpdate(float f) {
        switch (mode) {
            case 0:
                SmearView smearView = this.view;

                // Progress maps linearly to play time: f = 0.5 gives 3,000,000.
                long j = (long) (f * 6000000.0f);
                smearView.smearDrawer.setPlayTime(j);
                // Path work is posted only while the smear is incomplete and a handler exists.
                if (!smearView.isComplete) {
                    Handler handler = smearView.pathHandler;
                    if (handler != null) {
                        handler.post(new SmearTask(smearView, 1));
                    }
                }
                smearView.invalidate();
                break;
            default:
                // f2 runs from 1 down to 0 as f grows, and alphas use f2 * 255, so f = 0.25 gives
                // 191.
                float f2 = 1.0f - f;
                SmearView smearView2 = this.view;

                float f3 = 1.0f;
                smearView2.smearState.scale = CommonCalls.interpolate(f3, smearView2.smearParams.minScale, f2, smearView2.smearParams.minScale);
                if (smearView2.blurEnabled) {
                    // Since f3 - f2 equals f, each blur radius grows from its inset by f times the
                    // blur radius in pixels.
                    SmearView.setSafeRadius(smearView2.outlineRenderNode, smearView2.yInset + ((f3 - f2) * smearView2.dpToPx(smearView2.smearParams.blurRadius)));
                    SmearView.setSafeRadius(smearView2.highlightRenderNode, smearView2.xInset + ((f3 - f2) * smearView2.dpToPx(smearView2.smearParams.blurRadius)));
                }
                smearView2.highlightPaint.setAlpha((int) (f2 * f3 * 255.0f));
                smearView2.glowPaint.setAlpha((int) (f2 * f3 * 255.0f));
                smearView2.dotPaint.setAlpha((int) (f2 * f3 * 255.0f));
                Paint paint = smearView2.smearPaint;
                if (paint != null) {
                    paint.setAlpha((int) (f2 * 255.0f));
                }
                UniformShader uniformShader = smearView2.smearShader;
                if (uniformShader != null) {
                    // The feather goes from 0.5 at f = 0 to 1.0 at f = 1.
                    uniformShader.setFeatherUniform((f3 - f2) * 0.5f + 0.5f);
                }
                smearView2.invalidate();
                break;
        }
    }
}

/*
 * Relays animation ticks and end events to a full-flow outer-grow effect, and mode decides what
 * each tick does. Mode 0 fades the effect's alpha in, mode 1 fades it out, and every other mode
 * only refreshes the shader. onEnd calls stopAll only in mode 2.
 */
package jalnetor.effect;

import com.vivo.systemlighteffect.jalnetor.outergrow.FullFlowOuterGrowEffect;

import app.lighteffect.AnimationEndListener;
import app.lighteffect.DeltaListener;

public final class FullFlowOuterGrowCallback implements DeltaListener, AnimationEndListener {
    public final int mode;
    public final FullFlowOuterGrowEffect effect;

    public FullFlowOuterGrowCallback(FullFlowOuterGrowEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public void onEnd() {
        FullFlowOuterGrowEffect fullFlowOuterGrowEffect = effect;
        switch (mode) {
            case 2:
                fullFlowOuterGrowEffect.stopAll();
                return;
            default:
                // In other modes the end event only dereferences the effect and does nothing more.
                fullFlowOuterGrowEffect.getClass();
                return;
        }
    }

    @Override
    public void onDelta(int i) {
        FullFlowOuterGrowEffect fullFlowOuterGrowEffect = effect;
        switch (mode) {
            case 0:
                // Fading in is faster than fading out. Here 350 units of i take alpha from 0 to 1,
                // against 1000 units in mode 1; for example, i = 35 adds 0.1.
                fullFlowOuterGrowEffect.alpha = Math.min(1.0f, ((float) i) / 350.0f + fullFlowOuterGrowEffect.alpha);
                fullFlowOuterGrowEffect.applyAlpha(fullFlowOuterGrowEffect.alpha);
                fullFlowOuterGrowEffect.updateShader();
                return;
            case 1:
                fullFlowOuterGrowEffect.alpha = Math.max(0.0f, fullFlowOuterGrowEffect.alpha - (((float) i) / 1000.0f));
                fullFlowOuterGrowEffect.applyAlpha(fullFlowOuterGrowEffect.alpha);
                fullFlowOuterGrowEffect.updateShader();
                return;
            case 3:
                fullFlowOuterGrowEffect.updateShader();
                return;
            default:
                fullFlowOuterGrowEffect.updateShader();
                return;
        }
    }
}

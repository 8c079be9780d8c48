/*
 * Fades a bubble ambient light effect in or out in response to animation callbacks. onStart
 * refreshes the effect's layout, and each onDelta moves the effect's alpha up in mode 1 or down in
 * any other mode. The new alpha goes to shader2's uAlpha uniform, and then a shader update is
 * requested.
 */
package jalnetor.effect;

import com.vivo.systemlighteffect.jalnetor.outergrow.BubbleAmbientLightEffect;

import anim.AnimationHandle;
import app.lighteffect.DeltaListener;

public final class BubbleEffectCallback implements AnimationHandle, DeltaListener {
    public final int mode;
    public final BubbleAmbientLightEffect effect;

    public BubbleEffectCallback(BubbleAmbientLightEffect effect, int i) {
        this.mode = i;
        this.effect = effect;
    }

    @Override
    public void onStart() {
        effect.updateLayout();
    }

    @Override
    public void onDelta(int i) {
        switch (mode) {
            case 1:
                BubbleAmbientLightEffect bubbleAmbientLightEffect = effect;
                // Mode 1 adds i / 500 and clamps at 1.0. A delta of 16 adds 0.032, so a full fade
                // from 0 takes 500 units of i.
                bubbleAmbientLightEffect.alpha += ((float) i) / 500.0f;
                bubbleAmbientLightEffect.alpha = Math.min(1.0f, bubbleAmbientLightEffect.alpha);
                bubbleAmbientLightEffect.shader2.setFloatUniform("uAlpha", bubbleAmbientLightEffect.alpha);
                bubbleAmbientLightEffect.updateShader();
                return;
            default:
                BubbleAmbientLightEffect bubbleEffect = effect;
                bubbleEffect.alpha -= ((float) i) / 500.0f;
                bubbleEffect.alpha = Math.max(0.0f, bubbleEffect.alpha);
                bubbleEffect.shader2.setFloatUniform("uAlpha", bubbleEffect.alpha);
                bubbleEffect.updateShader();
                return;
        }
    }
}

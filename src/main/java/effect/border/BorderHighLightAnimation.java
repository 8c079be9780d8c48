/*
 * Fades a border highlight effect in or out from a stream of elapsed-time deltas. Each onDelta
 * call moves the effect's highlightAlpha and initialOffset by a time-based step and pushes both
 * back into the effect. All progress lives in the shared effect's fields, so successive calls
 * continue from where the last one stopped.
 */
package effect.border;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import app.lighteffect.DeltaListener;

public final class BorderHighLightAnimation implements DeltaListener {
    public final int mode;
    public final BorderHighLightEffect effect;

    public BorderHighLightAnimation(BorderHighLightEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    // mode 0 fades the highlight in over 350 ms, any other mode fades it out over 1000 ms
    @Override
    public void onDelta(int delta) {
        switch (this.mode) {
        case 0: {
            BorderHighLightEffect effect = this.effect;
            float alpha = effect.highlightAlpha;
            // Worked example: a 16 ms delta gives a step of 16 / 350 ≈ 0.046. The alpha moves by
            // that step times effect.scale, while the offset moves by the bare step; both are
            // capped at 1.
            float step = delta / 350.0F;
            effect.highlightAlpha = Math.min(1.0F, effect.scale * step + alpha);
            // The offset is written back into the effect so the next delta continues from it.
            float offset = effect.initialOffset = Math.min(1.0F, effect.initialOffset + step);
            effect.setLightAlpha(effect.highlightAlpha, offset);
            // The inner alpha is only updated when the effect has a gradient offset, and it is
            // converted from 0..1 to an int from 0 to 255.
            if (effect.hasGradientOffset) {
                effect.setInnerAlpha((int) (effect.highlightAlpha * 255.0F));
            }
            break;
        }
        default: {
            BorderHighLightEffect effect = this.effect;
            float alpha = effect.highlightAlpha;
            float step = delta / 1000.0F;
            effect.highlightAlpha = Math.max(0.0F, alpha - effect.scale * step);
            float offset = effect.initialOffset = Math.max(0.0F, effect.initialOffset - step);
            effect.setLightAlpha(effect.highlightAlpha, offset);
            if (effect.hasGradientOffset) {
                effect.setInnerAlpha((int) (effect.highlightAlpha * 255.0F));
            }
        }
        }

    }
}

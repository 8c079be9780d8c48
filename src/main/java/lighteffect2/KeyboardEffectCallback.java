/*
 * Drives particle emitters of a keyboard surface light effect from animation updates, and type
 * chooses the emitter. Type 0 advances the input box emitter by the wall-clock time since the
 * effect's stored update time. Other types advance the scan emitter by the animated fraction
 * scaled to 3000. At the end, whatever the type, the scan emitter is emptied.
 */
package lighteffect2;

import com.vivo.systemlighteffect.panellight.KeyboardSurfaceLightEffect;

import app.lighteffect.AnimationEndListener;
import app.lighteffect.ValueListener;
import graphics.effect.ParticleEmitter;

public final class KeyboardEffectCallback implements ValueListener, AnimationEndListener {

    public final KeyboardSurfaceLightEffect effect;
    public final int type;

    public KeyboardEffectCallback(KeyboardSurfaceLightEffect keyboardSurfaceLightEffect, int type) {
        this.type = type;
        this.effect = keyboardSurfaceLightEffect;
    }

    @Override
    public final void onEnd() {
        ParticleEmitter particleEmitter = this.effect.scanParticleEmitter;
        if (particleEmitter != null) {
            // Zeroing the times and counts and dropping both heads and the arrays leaves the
            // emitter with no live particles for a later run.
            particleEmitter.lastUpdate = 0;
            particleEmitter.lastEmit = 0;
            particleEmitter.head = null;
            particleEmitter.freeHead = null;
            particleEmitter.count = 0;
            particleEmitter.freeCount = 0;
            particleEmitter.positions = null;
            particleEmitter.velocities = null;
            particleEmitter.alphas = null;
        }
    }

    @Override
    public final void onUpdate(float f) {
        switch (this.type) {
            case 0:
                KeyboardSurfaceLightEffect keyboardSurfaceLightEffect = this.effect;
                if (keyboardSurfaceLightEffect.inputBoxParticleEmitter != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The first update only records the time, so it passes 0 to the emitter; later
                    // calls pass the time since that first call, for example 48 after 48 ms,
                    // because lastUpdateTime is not moved here.
                    if (keyboardSurfaceLightEffect.lastUpdateTime == 0) {
                        keyboardSurfaceLightEffect.lastUpdateTime = currentTimeMillis;
                    }
                    keyboardSurfaceLightEffect.inputBoxParticleEmitter.update(currentTimeMillis - keyboardSurfaceLightEffect.lastUpdateTime);
                    return;
                }
                return;
            default:
                ParticleEmitter particleEmitter = this.effect.scanParticleEmitter;
                if (particleEmitter != null) {
                    // A fraction of 0.5 becomes update(1500); the cast to long truncates toward
                    // zero.
                    particleEmitter.update((long) (f * 3000.0f));
                    return;
                }
                return;
        }
    }
}

/*
 * Declares the effect builders a drawable can offer, each returning an AmbientLightDrawable.
 * BaseEffectDrawable implements all of them as null-returning no-ops, and EffectDrawable reaches
 * the gradient, offset, dash and shadow builders through it.
 */
package ambient.effect;

public interface EffectFactory {
    AmbientLightDrawable createBloom();

    AmbientLightDrawable createBlur(float f);

    AmbientLightDrawable createDash(int i, int i2);

    AmbientLightDrawable createFade();

    AmbientLightDrawable createFlow();

    AmbientLightDrawable createGlow();

    AmbientLightDrawable createLinearGradient(int[] iArr, float[] fArr);

    AmbientLightDrawable createNoise();

    AmbientLightDrawable createOffset(float f, float f2);

    AmbientLightDrawable createPolygon(int i, float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8);

    AmbientLightDrawable createPulse(int i);

    AmbientLightDrawable createRadialGradient(int i, int[] iArr, float[] fArr, float[] fArr2);

    AmbientLightDrawable createRing(int i);

    /**
     * Implementations receive these arguments by position, so callers must keep the int first.
     */
    AmbientLightDrawable createShadow(int i, float f, float f2, float f3, float f4);

    AmbientLightDrawable createStroke(int i);

    AmbientLightDrawable createSweep();

    AmbientLightDrawable createTrail();

    AmbientLightDrawable createWave(int i, float f);
}

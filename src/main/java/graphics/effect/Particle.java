/*
 * Mutable state for one particle, filled and refilled by ParticleEmitter.initParticle and advanced
 * by its update. next links the particle into either the emitter's live list or its free pool.
 */
package graphics.effect;

public final class Particle {
    public final ParticleEmitter emitter;
    public float age;
    public float alphaScale;
    public float dirX;
    public float dirY;
    public boolean fadeFlag;

    public float fadeThreshold;
    public float gravity;

    public float height;
    public Particle next;
    public float originX;
    public float originY;
    public float sizeScale;
    /**
     * update interpolates sizeScale between startAlpha and endAlpha; the color's alpha comes from
     * startColor[3] and endColor[3] instead.
     */
    public float startAlpha;
    public float endAlpha;
    public float life;
    /**
     * For shapes 0 and 1, update uses velocityX and velocityY as the start position, then adds
     * direction times gravity times age.
     */
    public float velocityX;
    public float velocityY;
    public float width;
    public float x;
    public float y;

    public float[] color;
    public float[] startColor;
    public float[] endColor;

    public Particle(ParticleEmitter emitter) {
        this.emitter = emitter;
        this.next = null;

        sizeScale = 1.0f;
        startAlpha = 1.0f;
        endAlpha = 1.0f;
        alphaScale = 1.0f;
        fadeThreshold = 0.33333f;
    }

}

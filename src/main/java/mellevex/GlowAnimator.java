/*
 * Drives a glow effect's shader from animation callbacks and writes into the shared effect object.
 * updateUniforms rebuilds the trail mesh and its relative-length uniform. onDelta advances alpha
 * and position by the elapsed delta, according to mode.
 */
package mellevex;

import geometry.MeshData;

import com.vivo.systemlighteffect.jalnetor.MelleVexInnerGlowEffect;

import app.lighteffect.DeltaListener;

import anim.AnimationHandle;

/**
 * Handles the different animation phases of the glow effect.
 */
public final class GlowAnimator implements AnimationHandle, DeltaListener {
    /**
     * Selects the onDelta phase: 1 fades in, 2 only moves, and any other value fades out while
     * moving.
     */
    public final int mode;
    public final MelleVexInnerGlowEffect effect;

    public GlowAnimator(MelleVexInnerGlowEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public void updateUniforms() {
        final float density = 1.0F;
        final float scale = 10.0F;
        
        final MeshData data = effect.buildMesh(effect.trailWidth, density, scale);
        final float totalLength = data.totalLength;
        
        final Object vertices = data.vertices;
        if (vertices != null) {
            effect.shaderDrawable.vertices = (float[]) vertices;
            effect.shaderDrawable.texCoords = (float[]) data.texCoords;
            effect.shaderDrawable.indices = (short[]) data.indices;
        }
        
        // Skipped when the mesh has no length, which avoids dividing by zero.
        if (totalLength > 0.0F) {
            effect.shader.setFloatUniform("uLength", effect.trailLength / totalLength);
        }
    }

    @Override
    public void onDelta(int delta) {
        switch (mode) {
            default: {
                // Fade out while moving
                final float fadeOutAlpha = Math.max(0.0f, effect.alpha - delta / 500.0F);
                effect.alpha = fadeOutAlpha;
                effect.shader.setFloatUniform("uAlpha", fadeOutAlpha);
                // Position advances by delta/1000 times trailSpread, so a delta of 16 with
                // trailSpread 2 adds 0.032.
                final float movePos = effect.position + delta / 1000.0F * effect.trailSpread;
                effect.position = movePos;
                effect.shader.setFloatUniform("uPos", movePos);
                break;
            }
            case 1: {
                // Fade in
                final float fadeInAlpha = Math.min(effect.glowRatio, effect.alpha + delta / 500.0F);
                effect.alpha = fadeInAlpha;
                effect.shader.setFloatUniform("uAlpha", fadeInAlpha);
                break;
            }
            case 2: {
                // Move only
                final float simpleMovePos = effect.position + delta / 1000.0F * effect.trailSpread;
                effect.position = simpleMovePos;
                effect.shader.setFloatUniform("uPos", simpleMovePos);
                break;
            }
        }
    }
}

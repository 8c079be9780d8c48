/*
 * Drives a random-flow outer-grow effect whose highlight shader runs waves separated by random
 * pauses. onStart builds a mesh and, when it has vertices, gives the same vertex,
 * texture-coordinate and index arrays to both the highlight and shadow nodes before updating
 * layout. In mode 1, each onDelta fades alpha in and steps a small state machine kept in the
 * shader's wave state. That state machine counts down a pause, starts a wave with random
 * parameters, advances it until its duration passes, and then schedules the next pause. Other
 * modes only fade alpha out.
 */
package jalnetor.effect;

import com.vivo.systemlighteffect.jalnetor.outergrow.FullRandomFlowOuterGrowEffect;

import anim.AnimationHandle;
import graphics.effect.MeshNode;
import app.lighteffect.DeltaListener;
import mesh.MeshData;
import app.lighteffect.shader.WaveShader;
import app.lighteffect.shader.WaveState;

public final class FullRandomFlowOuterGrowCallback implements AnimationHandle, DeltaListener {
    public final int mode;
    public final FullRandomFlowOuterGrowEffect effect;

    public FullRandomFlowOuterGrowCallback(FullRandomFlowOuterGrowEffect effect, int i) {
        this.mode = i;
        this.effect = effect;
    }

    @Override
    public void onStart() {
        FullRandomFlowOuterGrowEffect randomEffect = effect;
        MeshData meshData = randomEffect.createMesh(5.0f, randomEffect.layerPadding, 10.0f);
        float[] vertices = (float[]) meshData.vertices;
        // If the mesh has no vertices, both nodes keep their previous geometry, but the layout is
        // still updated.
        if (vertices != null) {
            MeshNode meshNode = randomEffect.highlightNode;
            meshNode.vertices = vertices;
            float[] texCoords = (float[]) meshData.texCoords;
            meshNode.texCoords = texCoords;
            short[] indices = (short[]) meshData.indices;
            meshNode.indices = indices;
            MeshNode shadowNode = randomEffect.shadowNode;
            // Shadow and highlight share the same arrays, so they render the same geometry.
            shadowNode.vertices = vertices;
            shadowNode.texCoords = texCoords;
            shadowNode.indices = indices;
        }
        randomEffect.updateLayout();
    }

    @Override
    public void onDelta(int i) {
        switch (mode) {
            case 1:
                FullRandomFlowOuterGrowEffect fullRandomFlowOuterGrowEffect = effect;
                fullRandomFlowOuterGrowEffect.alpha = Math.min(1.0f, fullRandomFlowOuterGrowEffect.alpha + (((float) i) / 500.0f));
                WaveShader waveShader = fullRandomFlowOuterGrowEffect.highlightShader;
                waveShader.setFloatUniform("uAlpha", fullRandomFlowOuterGrowEffect.alpha);
                WaveState waveState = waveShader.waveGenerator;
                boolean active = waveState.active;
                float endPos = waveShader.saturationMax;
                float startPos = waveShader.saturationMin;
                // While no wave is active, time counts down the pause. A new wave starts on the
                // first tick that finds time at zero or below.
                if (!active) {
                    float time = waveShader.time;
                    if (time <= 0.0f) {
                        // Start a new wave with freshly randomized parameters
                        waveState.active = true;
                        waveState.elapsed = 0.0f;
                        float minFrequency = waveShader.waveMinFrequency;
                        float maxFrequency = waveShader.waveMaxFrequency;
                        waveState.frequency0 = WaveShader.randomRange(minFrequency, maxFrequency);
                        waveState.phase = WaveShader.randomRange(waveShader.phaseMin, waveShader.phaseMax);
                        waveState.frequency1 = WaveShader.randomRange(minFrequency, maxFrequency);
                        float speed = WaveShader.randomRange(waveShader.speedX, waveShader.speedY);
                        // Duration is the sum of the three random lengths times a random factor.
                        // For example, lengths 100, 50 and 100 with a factor of 2 give 500 units
                        // of i.
                        waveState.duration = (waveState.frequency0 + waveState.phase + waveState.frequency1) * speed;
                        float minAmplitude = waveShader.waveMinAmplitude;
                        float maxAmplitude = waveShader.waveMaxAmplitude;
                        waveState.amplitude0 = WaveShader.randomRange(minAmplitude, maxAmplitude);
                        waveState.noise = WaveShader.randomRange(waveShader.noiseMin, waveShader.noiseMax);
                        waveState.amplitude1 = WaveShader.randomRange(minAmplitude, maxAmplitude);
                        waveShader.setFloatUniform("uStartPos", startPos);
                        waveShader.setFloatUniform("uEndPos", endPos);
                        waveShader.setFloatUniform("uActive", 1.0f);
                        int passCount = waveShader.passCount;
                        // With passCount 2, uClockWise is picked at random for each wave;
                        // otherwise passCount itself is sent as the uClockWise value.
                        if (passCount == 2) {
                            waveShader.setFloatUniform("uClockWise", Math.random() > 0.5d ? 1.0f : 0.0f);
                        } else {
                            waveShader.setFloatUniform("uClockWise", passCount);
                        }
                        waveShader.setWaveLength(waveState.frequency0, 0);
                        waveShader.setWaveLength(waveState.phase, 1);
                        waveShader.setWaveLength(waveState.frequency1, 2);
                    } else {
                        waveShader.time = time - ((float) i);
                    }
                }
                // This is a second check rather than an else, so a wave started on this tick also
                // advances by this tick's delta.
                if (waveState.active) {
                    float elapsed = waveState.elapsed;
                    float duration = waveState.duration;
                    if (elapsed < duration) {
                        waveState.elapsed = elapsed + ((float) i);
                        float min = Math.min(1.0f, waveState.elapsed / duration);
                        float frequency0 = waveState.frequency0;
                        float phase = waveState.phase;
                        float frequency1 = waveState.frequency1;
                        // uWavePos moves linearly from startPos to endPos plus the three lengths,
                        // so the wave travels past endPos by their sum. For example, start 0, end
                        // 1, lengths summing to 0.5 and half the duration elapsed give 0.75.
                        waveShader.setFloatUniform("uWavePos", startPos + (((endPos + frequency0 + phase + frequency1) - startPos) * min));
                        waveShader.setAmplitude(waveState.amplitude0, 0);
                        waveShader.setAmplitude(waveState.noise, 1);
                        waveShader.setAmplitude(waveState.amplitude1, 2);
                    } else {
                        // Wave finished: wait a random delay before the next one
                        waveState.active = false;
                        float sizeX = waveShader.sizeX;
                        // The pause is drawn between sizeX and sizeY and then counted down by the
                        // idle branch above on later ticks.
                        waveShader.time = WaveShader.randomRange(sizeX, waveShader.sizeY);
                        waveShader.setFloatUniform("uActive", 0.0f);
                    }
                }
                // The shader is refreshed on every mode-1 tick, whether or not a wave is active.
                fullRandomFlowOuterGrowEffect.updateShader();
                return;
            default:
                FullRandomFlowOuterGrowEffect outerGrowEffect = effect;
                // Any other mode only fades out by i / 500 per tick and leaves the wave state
                // untouched.
                outerGrowEffect.alpha = Math.max(0.0f, outerGrowEffect.alpha - (((float) i) / 500.0f));
                outerGrowEffect.highlightShader.setFloatUniform("uAlpha", outerGrowEffect.alpha);
                outerGrowEffect.updateShader();
                return;
        }
    }
}

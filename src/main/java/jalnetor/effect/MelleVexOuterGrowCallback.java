/*
 * Animates a trail effect made of a trail mesh and a highlight mesh that share geometry. onStart
 * builds one mesh and stores its length as flowLength. If the mesh has vertices and a positive
 * length, onStart assigns the mesh arrays to both nodes and sets each shader's uLength to
 * flowWidth divided by that length; it then updates the layout. onDelta fades alpha in for modes 1
 * and 3 or out otherwise, pushing it to both shaders. Mode 3 and the default case also move
 * position forward.
 */
package jalnetor.effect;

import com.vivo.systemlighteffect.jalnetor.outergrow.MelleVexOuterGrowEffect;

import anim.AnimationHandle;
import graphics.effect.MeshNode;
import app.lighteffect.DeltaListener;
import mesh.MeshData;

public final class MelleVexOuterGrowCallback implements AnimationHandle, DeltaListener {
    public final int mode;
    public final MelleVexOuterGrowEffect effect;

    public MelleVexOuterGrowCallback(MelleVexOuterGrowEffect effect, int i) {
        this.mode = i;
        this.effect = effect;
    }

    @Override
    public void onStart() {
        MelleVexOuterGrowEffect trailEffect = effect;
        MeshData meshData = trailEffect.createMesh(1.0f, trailEffect.layerPadding, 10.0f);
        float length = meshData.length;
        // flowLength is stored even when it is zero or the mesh is empty; only the node and
        // uniform setup below is skipped in that case.
        trailEffect.flowLength = length;
        float[] vertices = (float[]) meshData.vertices;
        // Requiring a length above zero keeps the uLength division below from dividing by zero.
        if (vertices != null && length > 0.0f) {
            MeshNode meshNode = trailEffect.trailNode;
            meshNode.vertices = vertices;
            meshNode.texCoords = (float[]) meshData.texCoords;
            meshNode.indices = (short[]) meshData.indices;
            // uLength is the flow width as a fraction of the trail length; for example, flowWidth
            // 50 on a 500-long mesh gives 0.1. The highlight shader gets the same value through
            // flowLength.
            trailEffect.trailShader.setFloatUniform("uLength", trailEffect.flowWidth / length);
            MeshNode highlightNode = trailEffect.highlightNode;
            highlightNode.vertices = (float[]) meshData.vertices;
            highlightNode.texCoords = (float[]) meshData.texCoords;
            highlightNode.indices = (short[]) meshData.indices;
            trailEffect.highlightShader.setFloatUniform("uLength", trailEffect.flowWidth / trailEffect.flowLength);
        }
        trailEffect.updateLayout();
    }

    @Override
    public void onDelta(int i) {
        MelleVexOuterGrowEffect melleVexOuterGrowEffect = effect;
        switch (mode) {
            case 1:
                // In every mode, alpha moves by i / 500 and is clamped to [0, 1], and both shaders
                // receive the same alpha.
                melleVexOuterGrowEffect.alpha = Math.min(1.0f, melleVexOuterGrowEffect.alpha + (((float) i) / 500.0f));
                melleVexOuterGrowEffect.trailShader.setFloatUniform("uAlpha", melleVexOuterGrowEffect.alpha);
                melleVexOuterGrowEffect.highlightShader.setFloatUniform("uAlpha", melleVexOuterGrowEffect.alpha);
                melleVexOuterGrowEffect.updateShader();
                return;
            case 2:
                melleVexOuterGrowEffect.alpha = Math.max(0.0f, melleVexOuterGrowEffect.alpha - (((float) i) / 500.0f));
                melleVexOuterGrowEffect.trailShader.setFloatUniform("uAlpha", melleVexOuterGrowEffect.alpha);
                melleVexOuterGrowEffect.highlightShader.setFloatUniform("uAlpha", melleVexOuterGrowEffect.alpha);
                melleVexOuterGrowEffect.updateShader();
                return;
            case 3:
                melleVexOuterGrowEffect.alpha = Math.min(1.0f, melleVexOuterGrowEffect.alpha + (((float) i) / 500.0f));
                melleVexOuterGrowEffect.trailShader.setFloatUniform("uAlpha", melleVexOuterGrowEffect.alpha);
                melleVexOuterGrowEffect.highlightShader.setFloatUniform("uAlpha", melleVexOuterGrowEffect.alpha);
                // Position grows by i / 1000 times indentRatio with no clamp, so it keeps
                // increasing while ticks arrive. For example, i = 20 and indentRatio 2 add 0.04.
                melleVexOuterGrowEffect.position += (((float) i) / 1000.0f) * melleVexOuterGrowEffect.indentRatio;
                melleVexOuterGrowEffect.trailShader.setFloatUniform("uPos", melleVexOuterGrowEffect.position);
                melleVexOuterGrowEffect.highlightShader.setFloatUniform("uPos", melleVexOuterGrowEffect.position);
                melleVexOuterGrowEffect.updateShader();
                return;
            default:
                melleVexOuterGrowEffect.alpha = Math.max(0.0f, melleVexOuterGrowEffect.alpha - (((float) i) / 500.0f));
                melleVexOuterGrowEffect.trailShader.setFloatUniform("uAlpha", melleVexOuterGrowEffect.alpha);
                melleVexOuterGrowEffect.highlightShader.setFloatUniform("uAlpha", melleVexOuterGrowEffect.alpha);
                // The default case fades out while still advancing position, so the trail keeps
                // moving as it disappears.
                melleVexOuterGrowEffect.position += (((float) i) / 1000.0f) * melleVexOuterGrowEffect.indentRatio;
                melleVexOuterGrowEffect.trailShader.setFloatUniform("uPos", melleVexOuterGrowEffect.position);
                melleVexOuterGrowEffect.highlightShader.setFloatUniform("uPos", melleVexOuterGrowEffect.position);
                melleVexOuterGrowEffect.updateShader();
                return;
        }
    }
}

/*
 * Drives a trail inner-stroke effect from animation callbacks, with type choosing fade-in or
 * fade-out. onDelta advances the effect's scale and pushes matching alpha values to two uniforms,
 * and onEnd snaps scale to its final value. updateNodes rebuilds the shadow and stroke meshes and
 * hands them to the effect's shader nodes with the effect's current rectangle size. All three work
 * on the same effect object, so its scale and node state are shared between them.
 */
package effect;

import anim.AnimationHandle;
import app.device.SystemUtils;
import app.effect.SystemEffectProperties;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.DeltaListener;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import graphics.effect.DrawNode;
import graphics.effect.MeshNode;
import mesh.MeshData;

public final class TrailEffectAdapter implements DeltaListener, AnimationEndListener, AnimationHandle {

    /**
     * 0 fades in toward scale 1; any other value fades out toward 0.
     */
    public final int type;

    public final TrailInnerStrokeEffect effect;

    public TrailEffectAdapter(TrailInnerStrokeEffect trailInnerStrokeEffect, int i) {
        this.type = i;
        this.effect = trailInnerStrokeEffect;
    }

    /**
     * Type 0 finishes fully shown at scale 1; other types finish hidden at scale 0.
     */
    @Override // app.lighteffect.AnimationEndListener
    public final void onEnd() {
        switch (type) {
            case 0:
                this.effect.scale = 1.0f;
                return;
            default:
                this.effect.scale = 0.0f;
                return;
        }
    }

    @Override // anim.AnimationHandle
    public final void updateNodes() {
        TrailInnerStrokeEffect trailInnerStrokeEffect = this.effect;
        float f2 = trailInnerStrokeEffect.offsetRatio;
        // The shadow mesh is rebuilt only when a shadow mode is set and inner light is enabled; a
        // mesh without vertices leaves arcHolder's previous arrays.
        if (trailInnerStrokeEffect.shadowMode != 0 && SystemEffectProperties.isInnerLightEnabled()) {
            SystemUtils.traceBegin("TrailInnerStrokeEffect.OutlineMesh shadow");
            MeshData meshDataBuildMesh = trailInnerStrokeEffect.buildMesh(f2, 1.0f, 4.0f);
            SystemUtils.traceEnd();
            float[] fArr = (float[]) meshDataBuildMesh.vertices;
            if (fArr != null) {
                MeshNode meshNode = trailInnerStrokeEffect.arcHolder;
                meshNode.vertices = fArr;
                meshNode.texCoords = (float[]) meshDataBuildMesh.texCoords;
                meshNode.indices = (short[]) meshDataBuildMesh.indices;
            }
        }
        if (trailInnerStrokeEffect.strokeMode != 0) {
            SystemUtils.traceBegin("TrailInnerStrokeEffect.updateFlowNode");
            float f3 = trailInnerStrokeEffect.dpOffset;
            // One stroke mesh, built from dpOffset, is shared by every stroke node updated below.
            MeshData meshDataBuildMesh2 = trailInnerStrokeEffect.buildMesh(f3, 0.0f, 4.0f);
            SystemUtils.traceEnd();
            SystemUtils.logDebug("TrailInnerStrokeEffect", "updateStrokeNode mStrokeWidth:" + f3);
            // Stroke mode 3 updates only the alpha node and returns, so the stroke and trail nodes
            // keep their previous mesh.
            if (trailInnerStrokeEffect.strokeMode == 3) {
                ShaderEffectNode shaderEffectNode = trailInnerStrokeEffect.alphaShader;
                if (shaderEffectNode != null) {
                    shaderEffectNode.applyMesh(meshDataBuildMesh2);
                    DrawNode drawNode = trailInnerStrokeEffect.alphaShader;
                    float f4 = trailInnerStrokeEffect.rectWidth;
                    float f5 = trailInnerStrokeEffect.rectHeight;
                    drawNode.width = f4;
                    drawNode.height = f5;
                    return;
                }
                return;
            }
            ShaderEffectNode shaderEffectNode2 = trailInnerStrokeEffect.strokeShader;
            if (shaderEffectNode2 != null) {
                shaderEffectNode2.applyMesh(meshDataBuildMesh2);
                DrawNode drawNode2 = trailInnerStrokeEffect.strokeShader;
                float f6 = trailInnerStrokeEffect.rectWidth;
                float f7 = trailInnerStrokeEffect.rectHeight;
                drawNode2.width = f6;
                drawNode2.height = f7;
                // The stroke length is refreshed after the new mesh and size are applied. The
                // offset is then computed from customPath when it is set, else from cachedPath,
                // and a shapeMode of 1 selects the angle mode.
                trailInnerStrokeEffect.updateStrokeLength();
                trailInnerStrokeEffect.strokeShader.updateOffset(trailInnerStrokeEffect.customPath != null ? trailInnerStrokeEffect.customPath : trailInnerStrokeEffect.cachedPath, trailInnerStrokeEffect.shapeMode);
            }
            ShaderEffectNode shaderEffectNode3 = trailInnerStrokeEffect.trailShader;
            if (shaderEffectNode3 != null) {
                shaderEffectNode3.applyMesh(meshDataBuildMesh2);
                ShaderEffectNode shaderEffectNode4 = trailInnerStrokeEffect.trailShader;
                float f8 = trailInnerStrokeEffect.rectWidth;
                float f9 = trailInnerStrokeEffect.rectHeight;
                shaderEffectNode4.width = f8;
                shaderEffectNode4.height = f9;
                // The trail node gets the same mesh but is reset to zero length and zero alpha.
                shaderEffectNode4.shader.setFloatUniform("uLength", 0.0f);
                trailInnerStrokeEffect.trailShader.shader.setFloatUniform("uAlpha", 0.0f);
                trailInnerStrokeEffect.trailShader.updateOffset(trailInnerStrokeEffect.customPath != null ? trailInnerStrokeEffect.customPath : trailInnerStrokeEffect.cachedPath, trailInnerStrokeEffect.shapeMode);
            }
        }
    }

    @Override // app.lighteffect.DeltaListener
    public final void onDelta(int i) {
        switch (type) {
            case 0:
                TrailInnerStrokeEffect trailInnerStrokeEffect = this.effect;
                // Fade-in adds i/350 per call, capped at 1: from 0.5 a delta of 35 gives 0.6, and
                // a total delta of 350 goes from hidden to fully shown.
                trailInnerStrokeEffect.scale = Math.min(1.0f, trailInnerStrokeEffect.scale + (i / 350.0f));
                this.effect.updateUniformAlpha(this.effect.defaultRatio * this.effect.scale, 0);
                // Uniform 0 follows defaultRatio times scale, and uniform 1 follows a tenth of
                // scale, so both reach 0 together.
                this.effect.updateUniformAlpha(this.effect.scale * 0.1f, 1);
                return;
            default:
                TrailInnerStrokeEffect trailInnerStrokeEffect2 = this.effect;
                // Fade-out subtracts i/1000, floored at 0, so it is slower than fade-in: from 1, a
                // total delta of 1000 is needed to reach 0.
                trailInnerStrokeEffect2.scale = Math.max(0.0f, trailInnerStrokeEffect2.scale - (i / 1000.0f));
                this.effect.updateUniformAlpha(this.effect.defaultRatio * this.effect.scale, 0);
                this.effect.updateUniformAlpha(this.effect.scale * 0.1f, 1);
                return;
        }
    }
}

/*
 * Wraps one of three runtime shaders in a mesh-drawn node and places the shader's moving pattern
 * along the mesh outline. The constructor picks the shader by type, loads its source from a raw
 * resource, sets the colour and alpha uniforms and installs the shader on the paint. applyMesh has
 * to run before updateOffset, because the offset is derived from the stored mesh data. The offset
 * is written to uOffset for types 0 and 1 only.
 */
package effect;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RuntimeShader;

import app.device.SystemUtils;
import app.effect.SmoothPathUtils;
import com.vivo.systemlighteffect.R;

import java.util.ArrayList;

import graphics.effect.MeshNode;
import mesh.MeshData;

public final class ShaderEffectNode extends MeshNode {

    /**
     * Selects the shader in the constructor and whether updateOffset writes uOffset; any value
     * other than 1 or 2 gets the highlight shader.
     */
    public final int nodeType;
    public final RuntimeShader shader;
    /**
     * Last mesh accepted by applyMesh; updateOffset reads its vertices and contour length and
     * treats null as no mesh.
     */
    public MeshData meshData;

    /**
     * fArr is read as red, green, blue, alpha: four or more elements set uColor from elements 0 to
     * 2 and uAlpha from element 3, while a shorter array leaves both uniforms unset.
     */
    public ShaderEffectNode(Context context, float[] fArr, int i) {
        super(new Paint());
        this.nodeType = i;
        switch (i) {
            case 1:
                UniformShader flowShader = new UniformShader(SystemUtils.readRawResourceText(context, R.raw.flow_effect));
                this.shader = flowShader;
                if (fArr.length >= 4) {
                    flowShader.setFloatUniform("uAlpha", fArr[3]);
                    if (fArr.length >= 3) {
                        flowShader.setFloatUniform("uColor", fArr[0], fArr[1], fArr[2]);
                    }
                }
                // The flow shader also gets fixed control points: both indent points are (1, 0.7),
                // and all vertical and horizontal points are (1, 1).
                float[] verIndentPoints  = new float[]{1.0f, 0.7f, 1.0f, 0.7f};
                flowShader.setFloatUniform("uVerIndentCP1", verIndentPoints[0], verIndentPoints[1]);
                flowShader.setFloatUniform("uVerIndentCP2", verIndentPoints[2], verIndentPoints[3]);
                float[] verPoints  = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
                flowShader.setFloatUniform("uVerCP1", verPoints[0], verPoints[1]);
                flowShader.setFloatUniform("uVerCP2", verPoints[2], verPoints[3]);
                float[] horPoints  = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
                flowShader.setFloatUniform("uHorCP1", horPoints[0], horPoints[1]);
                flowShader.setFloatUniform("uHorCP2", horPoints[2], horPoints[3]);
                // Each case returns right after installing the shader on the paint, so shader is
                // assigned exactly once.
                this.paint.setShader(flowShader);
                return;
            case 2:
                UniformShader strokeShader = new UniformShader(SystemUtils.readRawResourceText(context, R.raw.solid_inner_stroke_effect));
                this.shader = strokeShader;
                if (fArr.length >= 4) {
                    strokeShader.setFloatUniform("uAlpha", fArr[3]);
                    if (fArr.length >= 3) {
                        strokeShader.setFloatUniform("uColor", fArr[0], fArr[1], fArr[2]);
                    }
                }
                this.paint.setShader(strokeShader);
                return;
            default:
                UniformShader highLightShader = new UniformShader(SystemUtils.readRawResourceText(context, R.raw.high_light_inner));
                this.shader = highLightShader;
                if (fArr.length >= 4) {
                    highLightShader.setFloatUniform("uAlpha", fArr[3]);
                    if (fArr.length >= 3) {
                        highLightShader.setFloatUniform("uColor", fArr[0], fArr[1], fArr[2]);
                    }
                }
                this.paint.setShader(highLightShader);
                return;
        }
    }

    public final String getNodeName() {
        switch (this.nodeType) {
            case 0:
                return "HighlightInnerNode";
            case 1:
                return "InnerStrokeNode";
            default:
                return "SolidInnerStrokeNode";
        }
    }

    private final void updateProgress(float f2) {
    }

    public final void updateOffset(Path path, int i) {
        float[] fArr;
        float f2 = 0.0f;
        // Mode 1 measures an angle around the node center. Any other mode with a path measures
        // distance along the path's first contour. Otherwise the offset stays 0.
        if (i == 1) {
            // Offset from the angle between the node center and the first mesh vertex
            MeshData meshData = this.meshData;
            PointF pointF = (meshData == null || (fArr = (float[]) meshData.vertices) == null) ? null : new PointF(fArr[0], fArr[1]);
            float f3 = this.x + (this.width / 2.0f);
            float f4 = this.y + (this.height / 2.0f);
            SystemUtils.logDebug(getNodeName(), "centerX:" + f3 + ", centerY:" + f4);
            PointF pointF2 = new PointF(f3, f4);
            if (pointF != null) {
                // atan2 of (dx, -dy) measures clockwise from straight up in screen coordinates, so
                // a first vertex directly right of the center gives 90 degrees and an offset of
                // -0.25.
                float degrees = (float) Math.toDegrees((float) Math.atan2(pointF.x - pointF2.x, -(pointF.y - pointF2.y)));
                f2 = degrees < 0.0f ? degrees + 360.0f : degrees;
            }
            f2 = (-f2) / 360.0f;
        } else if (path != null) {
            MeshData meshData2 = this.meshData;
            if (meshData2 != null && ((float[]) meshData2.vertices) != null) {
                // Distance along the contour to the middle of its top edge, relative to the contour length
                float outerOuterContourLength = meshData2.contourLength;
                // Only the first point list is used; it holds x, y pairs, so even indices are x
                // and the next index is y.
                ArrayList pointsList = SmoothPathUtils.splitPathToPoints(path);
                if (!pointsList.isEmpty()) {
                    Float[] outerOuterContour = (Float[]) pointsList.get(0);
                    if (outerOuterContour != null && outerOuterContour.length >= 4) {
                        int minIndex0 = -1;
                        float minY = Float.MAX_VALUE;
                        // Finds the topmost vertex; the strict comparison keeps the first one when
                        // several share the smallest y.
                        for (int i2 = 0; i2 < outerOuterContour.length; i2 += 2) {
                            if (outerOuterContour[i2 + 1].floatValue() < minY) {
                                minY = outerOuterContour[i2 + 1].floatValue();
                                minIndex0 = i2;
                            }
                        }
                        int rightIndex = minIndex0 + 2;
                        // Walks past each following vertex within 0.001 of that y and stops at the
                        // first one that leaves the top row, or at the array end.
                        while (rightIndex < outerOuterContour.length && Math.abs(outerOuterContour[rightIndex + 1].floatValue() - minY) < 0.001f) {
                            rightIndex += 2;
                        }
                        // halfWidth is half the x distance from the top vertex to that stopping
                        // vertex, and 0 when the walk reached the end of the array.
                        float halfWidth = (outerOuterContour[rightIndex >= outerOuterContour.length ? minIndex0 : rightIndex].floatValue() - outerOuterContour[minIndex0].floatValue()) / 2.0f;
                        int segmentCount = (outerOuterContour.length / 2) - 1;
                        float[] segmentLengths = new float[segmentCount];
                        // Sums segment lengths from vertex 0 up to the top vertex; when the top
                        // vertex is the first one, nothing is added.
                        for (int j = 0; j < segmentCount && minIndex0 != 0; j++) {
                            int currentIndex = j * 2;
                            int nextIndex = (j + 1) * 2;
                            float dx = outerOuterContour[currentIndex].floatValue() - outerOuterContour[nextIndex].floatValue();
                            float dy = outerOuterContour[currentIndex + 1].floatValue() - outerOuterContour[nextIndex + 1].floatValue();
                            f2 += segmentLengths[j] = (float) Math.sqrt(dy * dy + dx * dx);
                            if (nextIndex == minIndex0) {
                                break;
                            }
                        }
                        f2 += halfWidth;
                    }
                }
                // For points (0,10), (0,0), (10,0), (10,10), the top vertex is at index 2 and the
                // walk stops at index 6, so the distance is 10 plus 5, which is 15; with a contour
                // length of 40 the offset is 0.375.
                f2 /= outerOuterContourLength;
            }
        }
        // Only node types 0 and 1 receive the computed offset; other types only log it.
        switch (this.nodeType) {
            case 0:
                this.shader.setFloatUniform("uOffset", f2);
                break;
            case 1:
                this.shader.setFloatUniform("uOffset", f2);
                break;
            default:
                break;
        }
        SystemUtils.logDebug(getNodeName(), "offsetPos：" + f2);
    }

    
    /**
     * A mesh without vertices is ignored and the previous mesh stays in place; otherwise meshData
     * and the vertex, texture-coordinate and index arrays are replaced together.
     */
    public final void applyMesh(MeshData data) {
        float[] vertexArray = (float[]) data.vertices;
        if (vertexArray != null) {
            this.meshData = data;
            this.vertices = vertexArray;
            this.texCoords = (float[]) data.texCoords;
            this.indices = (short[]) data.indices;
        }
    }
}

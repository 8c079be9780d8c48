/*
 * Blurs content drawn by a CanvasPainter in two RenderNode passes at a size divided by scale. The
 * content is recorded into the first node, whose effect comes from the holder's horizontalBlur
 * shader. The second node records the first, carries an effect built from the holder itself as a
 * RuntimeShader, and is returned for the caller to draw. setSize writes texSize and setRadius
 * writes the radius, offset and weight uniforms into both shaders, and each then rebuilds both
 * effects; the render methods build the effects on first use if neither setter has run.
 */
package graphics.effect;

import app.util2.ReflectUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RecordingCanvas;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.os.SystemClock;


public final class BlurRenderer {
    public final RenderNode horizontalNode;
    public final RenderNode verticalNode;
    public final RuntimeShader shader;
    public float height;
    public float width;
    /**
     * Divisor for width, height, offsets and regions; at scale 4 a 1080-wide area becomes a
     * 270-wide node.
     */
    public float scale = 1;
    public final BlurShader shaderHolder;
    public final BlurShader activeHolder;
    public RenderEffect horizontalEffect;
    public RenderEffect verticalEffect;
    public float offsetX;
    public float offsetY;

    public BlurRenderer(float scale) {
        new Paint();
        shaderHolder = new BlurShader();
        activeHolder = shaderHolder;
        shader = activeHolder.horizontalBlur;
        horizontalNode = new RenderNode("BlurRenderNode");
        verticalNode = new RenderNode("BlurVRenderNode");
        this.scale = scale;
    }

    /**
     * Creates a fresh pair of effects from the current shaders and attaches them to the nodes;
     * both setters call it last, so the nodes carry effects built after the new uniforms were
     * written.
     */
    public final void createEffects() {
        if (activeHolder == null || shader == null) {
            return;
        }

        horizontalEffect = RenderEffect.createRuntimeShaderEffect(shader, "inputShader");

        verticalEffect = RenderEffect.createRuntimeShaderEffect(activeHolder, "inputShader");

        horizontalNode.setRenderEffect(horizontalEffect);
        verticalNode.setRenderEffect(verticalEffect);

        SystemClock.elapsedRealtime();
    }

    public final RenderNode renderBlur(CanvasPainter contentPainter) {
        // No scale is applied to the recording canvas, so the painter must draw at the divided
        // size itself.
        int scaledWidth = (int) (width / scale);
        int scaledHeight = (int) (height / scale);

        int scaledOX = (int) (offsetX / scale);
        int scaledOY = (int) (offsetY / scale);

        if (horizontalEffect == null) {
            createEffects();
        }

        RenderNode horizontalRenderNode = horizontalNode;
        horizontalRenderNode.setPosition(0, 0, scaledWidth, scaledHeight);

        RecordingCanvas horizontalCanvas = horizontalRenderNode.beginRecording();
        ReflectUtils.setCanvasNightMode(horizontalCanvas);
        contentPainter.paint(horizontalCanvas);

        horizontalRenderNode.endRecording();


        RenderNode verticalRenderNode = verticalNode;
        // The second node has the same divided size but sits at the divided offset, so offsetX 100
        // at scale 2 places it at x = 50.
        int verticalRight = scaledWidth + scaledOX;
        int verticalBottom = scaledHeight + scaledOY;
        verticalRenderNode.setPosition(scaledOX, scaledOY, verticalRight, verticalBottom);

        Canvas verticalCanvas = verticalRenderNode.beginRecording();
        ReflectUtils.setCanvasNightMode(verticalCanvas);
        // Drawing the first node here chains the two effects: the content goes through the first
        // effect, then the whole node goes through the second.
        verticalCanvas.drawRenderNode(horizontalRenderNode);

        verticalRenderNode.endRecording();

        return verticalRenderNode;
    }

    public final RenderNode renderBlurRegion(RectF region, CanvasPainter contentPainter) {
        int scaledWidth = (int) (width / scale);
        int scaledHeight = (int) (height / scale);

        int left = (int) (region.left / scale);
        int right = (int) (region.right / scale);
        int top = (int) (region.top / scale);
        int bottom = (int) (region.bottom / scale);

        if (horizontalEffect == null) {
            createEffects();
        }

        RenderNode horizontalRenderNode = horizontalNode;
        horizontalRenderNode.setPosition(0, 0, scaledWidth, scaledHeight);

        RecordingCanvas horizontalCanvas = horizontalRenderNode.beginRecording();
        ReflectUtils.setCanvasNightMode(horizontalCanvas);
        contentPainter.paint(horizontalCanvas);

        horizontalRenderNode.endRecording();


        RenderNode verticalRenderNode = verticalNode;
        // Here the second node covers only the divided region; a region starting at (100, 40) at
        // scale 2 gives a node starting at (50, 20).
        verticalRenderNode.setPosition(left, top, right, bottom);

        Canvas verticalCanvas = verticalRenderNode.beginRecording();
        ReflectUtils.setCanvasNightMode(verticalCanvas);

        // Shifting by the region's top-left puts the first node's point (left, top) at the second
        // node's origin, so the region's content lines up with the node bounds.
        verticalCanvas.translate(-left, -top);
        verticalCanvas.drawRenderNode(horizontalRenderNode);

        verticalRenderNode.endRecording();

        return verticalRenderNode;
    }

    /**
     * A radius at or below 0 leaves the uniforms unchanged but still recreates the effects.
     */
    public final void setRadius(float radius) {
        if (radius > 0.0f) {
            BlurShader blurShaderHolder = shaderHolder;

            int radiusInt = (int) radius;
            float radiusFrac = radius - radiusInt;

            // The tables have a fixed 100 entries, and index radiusInt is written, so the integer
            // part of radius must stay below 100.
            float[] coefficients = new float[100];
            float[] offsets = new float[100];

            // Gaussian with sigma = 0.4 * radius; the constant is the square root of 2π, giving
            // the usual 1 / (sqrt(2π)σ) before the rescale below.
            float sigma = radius * 0.4f;
            float normalization = 1.0f / (2.5066282746310002f * sigma);
            float exponentFactor = 1.0f / ((2.0f * sigma) * sigma);

            float currentCoeff = 0.0f;


            for (int i = 0; i < radiusInt; i++) {
                float weight = normalization * ((float) Math.exp((-(i * i)) * exponentFactor));
                coefficients[i] = weight;
                // Every tap except the center is counted twice because the kernel is mirrored on
                // both sides.
                currentCoeff += i != 0 ? weight * 2.0f : weight;
            }

            // The tap at radiusInt is scaled by the fractional part, so radius 4.5 gives it half
            // its Gaussian weight and radius 5.0 gives it zero.
            float fractionWeight = ((float) Math.exp((-(radiusInt * radiusInt)) * exponentFactor)) * normalization * radiusFrac;
            coefficients[radiusInt] = fractionWeight;
            currentCoeff += radiusInt != 0 ? fractionWeight * 2.0f : fractionWeight;

            // Rescaling makes the mirrored sum of all taps equal 1.
            float normScale = 1.0f / currentCoeff;
            for (int i = 0; i <= radiusInt; i++) {
                coefficients[i] = normScale * coefficients[i];
            }


            // Adjacent taps are merged in pairs into one entry with their summed weight and a
            // weight-averaged offset; packedRadius counts the resulting entries, center included.
            int packedRadius = (radiusInt / 2) + 2;
            offsets[0] = 0.0f;

            int limit;

            // Odd radius 5: pairs (1,2) and (3,4) fill entries 1 and 2, entry 3 takes tap 5 at
            // offset 5, and packedRadius is 5 / 2 + 2 = 4.
            if ((radiusInt % 2) == 1) {
                for (int i = 1; i <= radiusInt / 2; i++) {
                    int idxLeft = (2 * i) - 1;
                    int idxRight = 2 * i;

                    float coeffLeft = coefficients[idxLeft];
                    float coeffRight = coefficients[idxRight];

                    float weightSum = coeffLeft + coeffRight;

                    offsets[i] = (idxRight * coeffRight + idxLeft * coeffLeft) / weightSum;
                    coefficients[i] = weightSum;
                }

                limit = radiusInt / 2;
                coefficients[limit + 1] = coefficients[radiusInt];
                offsets[limit + 1] = (float) radiusInt;

            } else {
                // Even radius 4: only pair (1,2) is merged into entry 1, taps 3 and 4 stay single
                // in entries 2 and 3, and packedRadius is again 4.
                int i = 1;
                while (i <= (radiusInt / 2) - 1) {
                    int idxLeft = 2 * i;
                    int idxRight = (2 * i) - 1;

                    float coeffLeft = coefficients[idxLeft];
                    float coeffRight = coefficients[idxRight];

                    float weightSum = coeffLeft + coeffRight;

                    offsets[i] = (idxLeft * coeffLeft + idxRight * coeffRight) / weightSum;
                    coefficients[i] = weightSum;
                    i++;
                }

                limit = (2 * i) - 1;
                offsets[i] = limit;
                coefficients[i] = coefficients[limit];
                offsets[i + 1] = radiusInt;
                coefficients[i + 1] = coefficients[radiusInt];
            }


            // Both shaders get the same radius, offset and weight uniforms.
            RuntimeShader horizontalShader = blurShaderHolder.horizontalBlur;

            horizontalShader.setIntUniform("radius", packedRadius);
            horizontalShader.setFloatUniform("offset", offsets);
            horizontalShader.setFloatUniform("weight", coefficients);

            blurShaderHolder.setIntUniform("radius", packedRadius);
            blurShaderHolder.setFloatUniform("offset", offsets);
            blurShaderHolder.setFloatUniform("weight", coefficients);
        }
        createEffects();
    }

    /**
     * Stores the full size for the render methods and gives both shaders the divided size as
     * texSize; 1080 x 2400 at scale 4 gives 270 x 600.
     */
    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;

        float effectScale = scale;
        float texWidth = width / effectScale;
        float texHeight = height / effectScale;

        RuntimeShader horizontalShader = shaderHolder.horizontalBlur;
        horizontalShader.setFloatUniform("texSize", new float[]{texWidth, texHeight});
        shaderHolder.setFloatUniform("texSize", new float[]{texWidth, texHeight});

        createEffects();
    }
}

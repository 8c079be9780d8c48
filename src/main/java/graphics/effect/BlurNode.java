/*
 * Draws its child DrawNodes into a RenderNode produced by a BlurRenderer and composites that node
 * onto the canvas, optionally inside an offscreen layer drawn with paint2. Offset, size and radius
 * are forwarded to the renderer, and setHdrRatio hands HDR information to the renderer's two nodes
 * by reflection.
 */
package graphics.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RenderNode;

import app.device.SystemEffectFlags;
import app.device.SystemUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class BlurNode extends DrawNode {

    public final ArrayList children = new ArrayList();
    public final BlurRenderer blur;

    @Override
    public final String getName() {
        return "drawBlurNode";
    }

    public final void addChild(DrawNode child) {
        children.add(child);
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if (!SystemEffectFlags.isBlurNodeEnabled())
            return;

        // A RenderNode can only be drawn on a hardware-accelerated canvas, so a software canvas
        // gets nothing.
        if (!canvas.isHardwareAccelerated())
            return;

        canvas.scale(scale, scale);
        // The layer bounds are given after the scale, so with scale 0.5 a width of 100 covers 50
        // pixels of the parent; the scale itself is undone by the restore in DrawNode.render.
        if (paint2 != null)
            canvas.saveLayer(layerLeft, layerTop, width, height, paint2);
        // The content is drawn scaled by 1/scale, each node in its own trace section.
        RenderNode renderNode = blur.renderBlur(recordingCanvas -> {
            float compositing = 1.0f / this.scale;
            recordingCanvas.scale(compositing, compositing);
            for (Object child : this.children) {
                DrawNode drawNode = (DrawNode) child;
                // Each child's render saves and restores the recording canvas, so its clip,
                // rotation and translation do not reach the next child.
                app.effectlog.EffectLog.beginTrace(drawNode.getName());
                drawNode.render(recordingCanvas);
                app.effectlog.EffectLog.endTrace();
            }
        });
        canvas.drawRenderNode(renderNode);
        if (paint2 != null)
            canvas.restore();
    }

    public Paint paint2 = null;
    public float layerLeft = 0;
    public float layerTop = 0;
    public final float scale;

    public BlurNode(float scale, float radius) {
        super(null);
        this.scale = scale;
        blur = new BlurRenderer(scale);
        blur.setRadius(radius);
    }

    /**
     * This override leaves x and y alone, so render's translation ignores the offset; it reaches
     * only the renderer.
     */
    @Override
    public final void setOffset(float x, float y) {
        blur.offsetX = x;
        blur.offsetY = y;
    }

    @Override
    public final void setSize(float width, float height) {
        super.setSize(width, height);
        blur.setSize(width, height);
    }

    /**
     * The horizontal node always gets ratio 1 and only the vertical node gets hdrRatio; a null
     * node is skipped and any reflection failure is swallowed.
     */
    public final void setHdrRatio(float hdrRatio) {
        if (blur.horizontalNode != null) {
            try {
                Method method = SystemUtils.findDeclaredMethod(blur.horizontalNode.getClass(), "setHdrInfo", boolean.class, float.class);
                method.setAccessible(true);
                method.invoke(blur.horizontalNode, true, 1f);
            } catch (Exception ignore) {
            }
        }
        if (blur.verticalNode != null) {
            try {
                Method method = SystemUtils.findDeclaredMethod(blur.verticalNode.getClass(), "setHdrInfo", boolean.class, float.class);
                method.setAccessible(true);
                method.invoke(blur.verticalNode, true, hdrRatio);
            } catch (Exception ignore) {
            }
        }
    }
}

/*
 * A DrawNode whose drawing depends on mode. Mode 0 is named drawBitmapMeshNode and draws nothing.
 * Any other mode is named drawRectNode and fills a rectangle with the inherited paint, but only
 * when RenderUtil.isDrawRectEnabled() allows it.
 */
package graphics.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.device.RenderUtil;

public class MeshOrRectNode extends DrawNode {
    public final int mode;

    public MeshOrRectNode(Paint paint, int mode) {
        super(paint);
        this.mode = mode;
    }

    private final void drawNothing(Canvas canvas) {
    }

    @Override
    public String getName() {
        switch (mode) {
            case 0:
                return "drawBitmapMeshNode";
            default:
                return "drawRectNode";
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        switch (mode) {
            case 0:
                break;
            default:
                if (!RenderUtil.isDrawRectEnabled()) {
                    return;
                }
                // With offsetEnabled the rectangle starts at the canvas origin and has the node's
                // width and height; otherwise it is placed at x, y.
                canvas.drawRect(offsetEnabled ? 0.0f : x, offsetEnabled ? 0.0f : y, offsetEnabled ? width : x + width, offsetEnabled ? height : y + height, paint);
                break;
        }
    }
}

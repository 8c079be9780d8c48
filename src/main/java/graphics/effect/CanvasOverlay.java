/*
 * Called by DrawNode.render to draw beneath a node's own content.
 */
package graphics.effect;

import android.graphics.Canvas;

public interface CanvasOverlay {
    void draw(Canvas canvas);
}

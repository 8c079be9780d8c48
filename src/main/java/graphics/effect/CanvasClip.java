/*
 * Called by DrawNode.render on the canvas before any node transforms.
 */
package graphics.effect;

import android.graphics.Canvas;

public interface CanvasClip {
    void apply(Canvas canvas);
}

/*
 * Draws the assigned path with the node's paint, only while the path-drawing flag is enabled; a
 * null path draws nothing.
 */
package graphics.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.device.SystemEffectFlags;

public final class PathNode extends DrawNode {

    @Override
    public final String getName() {
        return "drawPathNode";
    }

    public Path path;

    @Override
    public final void drawContent(Canvas canvas) {
        if (!SystemEffectFlags.isDrawPathEnabled())
            return;

        if (path != null)
            canvas.drawPath(path, paint);
    }

    public PathNode(Paint paint) {
        super(paint);
    }
}

/*
 * Draws an ellipse by squashing CircleNode's circle along the shorter side.
 */
package graphics.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class EllipseNode extends CircleNode {

    @Override
    public final void drawContent(Canvas canvas) {
        // Width 40 and height 80 halve x, so radius 40 yields a 40 by 80 ellipse around the
        // circle's centre.
        if (height > width)
            canvas.scale(width / height, 1f, offsetEnabled ? 0 : x, offsetEnabled ? 0 : y);
        else
            canvas.scale(1f, height / width, offsetEnabled ? 0 : x, offsetEnabled ? 0 : y);
        super.drawContent(canvas);
    }

    @Override
    public final void setRadius(float radius) {
        this.radius = radius;
    }

    public EllipseNode(Paint paint) {
        super(paint);
    }
}

/*
 * Draws a circle of the set radius with the node's paint.
 */
package graphics.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleNode extends DrawNode {

    @Override
    public void drawContent(Canvas canvas) {
        // Render has already translated to x, y, so the centre is the origin.
        if (offsetEnabled)
            canvas.drawCircle(0, 0, radius, paint);
        else
            canvas.drawCircle(x, y, radius, paint);
    }

    @Override
    public final String getName() {
        return "drawCircleNode";
    }

    public float radius;

    public void setRadius(float radius) {
        this.radius = radius;
        // Radius 10 gives a 20 by 20 box.
        width = height = radius * 2f;
    }

    public CircleNode(Paint paint) {
        super(paint);
    }
}

/*
 * Base for drawable nodes: render applies a node's clip, rotation and offset to the canvas, then
 * draws its overlay and the subclass's drawContent.
 */
package graphics.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class DrawNode {

    public float x, y;
    public float width, height;
    public float rotation;
    public CanvasOverlay overlay;
    public CanvasClip clip;
    public SizeListener sizeListener;
    public final Paint paint;

    public abstract String getName();

    public abstract void drawContent(Canvas canvas);

    public boolean offsetEnabled = true;

    public DrawNode(Paint paint) {
        this.paint = paint;
    }

    public void setOffset(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The clip is applied before rotation and translation. A CircleNode rotates about x, y, its
     * centre, and other nodes about their box centre, e.g. x 10 and width 40 pivot at 30. The
     * overlay is drawn first, under the content, and restore undoes every change, including those
     * drawContent makes.
     */
    public void render(Canvas canvas) {
        canvas.save();
        if (clip != null)
            clip.apply(canvas);

        if (rotation != 0) {
            if (this instanceof CircleNode)
                canvas.rotate(rotation, x, y);
            else
                canvas.rotate(rotation, x + width / 2f, y + height / 2f);
        }
        if (offsetEnabled && (x != 0 || y != 0))
            canvas.translate(x, y);
        if (overlay != null)
            overlay.draw(canvas);
        drawContent(canvas);
        canvas.restore();
    }
}

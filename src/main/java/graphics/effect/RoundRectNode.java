/*
 * Draws a rounded rectangle with corner radii rx and ry, preferring a drawG2RoundRect method found
 * on the canvas class by reflection and falling back to Canvas.drawRoundRect when that method is
 * null or useReflection is off.
 */
package graphics.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.device.SystemEffectFlags;
import app.device.SystemUtils;

import java.lang.reflect.Method;

public final class RoundRectNode extends MeshOrRectNode {

    /**
     * Shared by all instances; while it stays null the lookup is repeated on each draw.
     */
    public static Method roundRectMethod = null;

    public boolean useReflection = true;

    @Override
    public final String getName() {
        return "drawRoundRectNode";
    }

    public float rx, ry;

    @Override
    public final void drawContent(Canvas canvas) {
        if (!SystemEffectFlags.isDrawRoundRectEnabled())
            return;

        if (useReflection) {
            try {
                if (roundRectMethod == null)
                    roundRectMethod = SystemUtils.findDeclaredMethod(canvas.getClass(), "drawG2RoundRect", float.class, float.class, float.class, float.class, float.class, float.class, Paint.class);
                Method method = roundRectMethod;
                // With offsetEnabled, render has already translated, so the rect spans 0,0 to
                // width,height; otherwise x 5 and width 20 span 5 to 25.
                if (method != null)
                    method.invoke(canvas, offsetEnabled ? 0 : x, offsetEnabled ? 0 : y, offsetEnabled ? width : x + width, offsetEnabled ? height : y + height, rx, ry, paint);
                else
                    canvas.drawRoundRect(offsetEnabled ? 0 : x, offsetEnabled ? 0 : y, offsetEnabled ? width : x + width, offsetEnabled ? height : y + height, rx, ry, paint);
            } catch (Exception e) {
                // A failed lookup or call is logged and nothing is drawn for that frame.
                SystemUtils.logError("CanvasRender", "error: " + e);
            }
        } else
            canvas.drawRoundRect(offsetEnabled ? 0 : x, offsetEnabled ? 0 : y, offsetEnabled ? width : x + width, offsetEnabled ? height : y + height, rx, ry, paint);
    }

    public RoundRectNode(Paint paint) {
        super(paint, 1);
    }
}

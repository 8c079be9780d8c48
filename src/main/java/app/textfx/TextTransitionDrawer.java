/*
 * Draw node for a TextTransitionEffect. drawContent reads the node's width and height and sets a
 * colour on a new Paint. It then logs the time taken and the size; the canvas is not used.
 */
package app.textfx;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.text.TextTransitionEffect;

import graphics.effect.MeshOrRectNode;
import app.device.SystemUtils;

public final class TextTransitionDrawer extends MeshOrRectNode {
    public final TextTransitionEffect effect;

    public TextTransitionDrawer(TextTransitionEffect textTransitionEffect, Paint paint) {
        super(paint, 1);
        this.effect = textTransitionEffect;
    }


    @Override
    public final void drawContent(Canvas canvas) {
        Paint paint = new Paint();
        // du in the log is the milliseconds from here to the log call.
        long currentTimeMillis = System.currentTimeMillis();
        int width = this.width;
        int height = this.height;
        paint.setColor(-2147418368);
        SystemUtils.logInfo("TextTransitionEffect", new StringBuilder().append("onDraw: du=").append(System.currentTimeMillis() - currentTimeMillis).append(", w=").append(width).append(", h=").append(height).append(", drawSwitch=0").toString());
    }


}

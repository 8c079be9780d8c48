/*
 * Keeps an ordered list of DrawNodes and draws them onto a canvas inside a trace section, after an
 * optional background callback and before optional debug text. layout stores the new size and
 * passes it to the resize callback and to each node's SizeListener. Redraw requests from
 * invalidate and setVisible go to invalidateCallback when one is set.
 */
package graphics.effect;

import app.util2.ReflectUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import anim.LightEffectCallback;

import app.device.SystemEffectFlags;
import app.device.SystemUtils;

import util.LogFormatter;

import java.util.ArrayList;

public abstract class RenderView {

    public final Context context;
    public final ArrayList nodes = new ArrayList();
    public LightEffectCallback background = null;
    public LightEffectCallback resizeListener = null;

    public final void addNode(DrawNode node) {
        nodes.add(node);
    }

    public boolean visible = true;
    public Runnable invalidateCallback = null;

    /**
     * The trace pair runs even when the view is invisible, so an invisible view still records an
     * empty section.
     */
    public void draw(Canvas canvas) {
        SystemUtils.traceBegin(traceName);
        if (visible) {
            ReflectUtils.setCanvasNightMode(canvas);
            LightEffectCallback lightEffect = background;
            if (lightEffect != null)
                lightEffect.apply(canvas);
            drawNodes(canvas);
            if (SystemEffectFlags.isDebugTextEnabled() && debugText != null) {
                if (debugPaint == null) {
                    debugPaint = new Paint();
                    debugPaint.setColor(Color.RED);
                    debugPaint.setTextSize(30);
                }
                canvas.drawText(debugText, debugX, debugY, debugPaint);
            }
        }
        SystemUtils.traceEnd();
    }

    public void drawNodes(Canvas canvas) {
        // List order is paint order: later nodes draw over earlier ones.
        for (Object obj : nodes) {
            DrawNode node = (DrawNode) obj;
            SystemUtils.traceBegin(node.getName());
            node.render(canvas);
            SystemUtils.traceEnd();
        }
    }

    public void layout(int width, int height, int left, int top) {
        // Size is stored before the callbacks run, so a listener reading width and height sees the
        // new values.
        this.width = width;
        this.height = height;
        LightEffectCallback lightEffect = resizeListener;
        if (lightEffect != null)
            lightEffect.onSizeChanged(width, height);
        for (Object obj : nodes) {
            DrawNode drawNode = (DrawNode) obj;
            SizeListener sizeListener = drawNode.sizeListener;
            if (sizeListener != null)
                sizeListener.onSizeChanged(width, height);
        }
    }

    public final void invalidate() {
        // Reading the field once means the null check and the call use the same callback.
        Runnable callback = invalidateCallback;
        if (callback != null)
            callback.run();
    }

    public RenderView(Context context) {
        this.context = context;
    }

    public int width = 0;
    public int height = 0;
    public int index = -1;
    public String tag = "unset";
    public String traceName = "unset";
    public String debugText = null;
    public float debugX = 0, debugY = 0;
    public Paint debugPaint = null;

    public final void removeNode(DrawNode node) {
        nodes.remove(node);
    }

    public final void setTag(String tag) {
        this.tag = tag;
        // The index appended is -1 until setIndex is called.
        this.traceName = LogFormatter.builderOf(tag, " draw").append(index).toString();
    }

    public final void setIndex(int index) {
        this.index = index;
        // Tag "main" with index 2 gives "main draw2".
        this.traceName = tag + " draw" + this.index;
    }

    public final void setVisible(boolean visible) {
        // Setting the same value again requests no redraw.
        if (this.visible != visible) {
            this.visible = visible;
            invalidate();
        }
    }
}

/*
 * Connects a SmearRenderer to drawing and animation: paint strokes the offset shape path with the
 * outline paint at half scale, and each animation tick passes its progress to the shader's
 * progress uniform and asks the attached view to redraw.
 */
package smear.effect;

import android.graphics.RecordingCanvas;

import app.lighteffect.ValueListener;
import graphics.effect.CanvasPainter;

public final class PathSmearCallback implements CanvasPainter, ValueListener {

    public final SmearRenderer renderer;

    public PathSmearCallback(SmearRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void paint(RecordingCanvas canvas) {
        canvas.scale(0.5f, 0.5f);
        canvas.drawPath(renderer.shapePath, renderer.outlinePaint);
    }

    @Override
    public void onUpdate(float progress) {
        renderer.shader.setFloatUniform("progress", progress);
        SmearAnimatorCallback callback = renderer.callback;
        if (callback != null) {
            callback.view.invalidate();
        }
    }
}

/*
 * Callback through which BlurRenderer has the caller draw the content to blur.
 */
package graphics.effect;

import android.graphics.RecordingCanvas;

public interface CanvasPainter {
    public abstract void paint(RecordingCanvas canvas);
}

/*
 * Replacement span that draws its text in startColor ahead of a moving progress edge and in
 * endColor behind it. The text is treated as centred inside a cover width, and progress times that
 * width gives the edge. When the edge falls inside the text, a two-stop hard gradient splits the
 * glyphs at that point. The gradient is cached and rebuilt only when the split point or the draw x
 * moves. getSize measures the text and copies the paint's font metrics.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CommonCalls;

import util.LogFormatter;

import com.torviria.core.utils.WidgetLog;

public final class ProgressSpan extends ReplacementSpan {

    public float progress;
    /**
     * Until this is set above zero, draw paints all of the text in startColor.
     */
    public float coverWidth = 0.0f;
    public int measuredWidth;
    public int endColor;
    public int startColor;
    public final int[] gradientColors = {0, 0};
    public final float[] gradientPositions = {0f, 0f};
    public LinearGradient gradient;
    /**
     * Split position of the cached gradient. Rebuilding is skipped while the new split stays
     * within 0.001 of it.
     */
    public float lastPosition = -1f;
    private float lastX;

    public ProgressSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.progress = 0;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetrics) {
        measuredWidth = (int) paint.measureText(text, start, end);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The four metric fields are copied so the line keeps the paint's own font height; leading
        // is left unchanged.
        if (fontMetrics != null) {
            fontMetrics.top = metrics.top;
            fontMetrics.ascent = metrics.ascent;
            fontMetrics.descent = metrics.descent;
            fontMetrics.bottom = metrics.bottom;
        }
        return measuredWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        float textWidth = paint.measureText(text, start, end);
        // The text is assumed to be centred in the cover, so coverWidth 200 and textWidth 100
        // place it between 50 and 150.
        float textStartInCanvas = coverWidth / 2f - textWidth / 2f;
        float textEndInCanvas = coverWidth / 2f + textWidth / 2f;
        float coverLength = progress * coverWidth;
        // This is the cover length minus the text start, that is, how far the edge has entered the
        // text. Progress 0.5 gives 100 - 50 = 50, so textProgress is 0.5.
        float coverTextLength = textWidth / 2f - coverWidth / 2f + coverLength;
        boolean logEnabled = WidgetLog.debugOn;
        if (logEnabled) {
            CommonCalls.logConcatenated(LogFormatter.concat("coverTextLength:", coverTextLength, "----coverLength:", coverLength, "----textWidth:"),
                    textWidth, "DownloadPartialColorSpan");
        }
        float textProgress = coverTextLength / textWidth;
        // Without a cover width there is no progress edge, so the whole text keeps startColor.
        if (coverWidth <= 0f) {
            paint.setShader(null);
            paint.setColor(startColor);
        } else {
            // The edge is still left of the text, so nothing is covered yet.
            if (coverLength <= textStartInCanvas) {
                paint.setShader(null);
                paint.setColor(startColor);
            } else if (coverLength > textStartInCanvas && coverLength <= textEndInCanvas) {
                // The colours are reversed in the gradient: the covered left part gets endColor
                // and the rest gets startColor.
                int startG = endColor;
                int endG = startColor;
                // Gradient coordinates are absolute and start at x, so a change in x forces a
                // rebuild just as a change in the split does.
                if (gradient == null || Math.abs(lastPosition - textProgress) > 0.001f || lastX != x) {
                    gradientColors[0] = startG;
                    gradientColors[1] = endG;
                    // Clamping keeps both stops within 0 to 1, and the second stop sits 0.001
                    // further on, capped at 1, so the stops stay ordered and form a near-hard
                    // edge: 0.5 gives stops 0.5 and 0.501.
                    float position = Math.max(0f, Math.min(1f, textProgress));
                    gradientPositions[0] = position;
                    gradientPositions[1] = Math.min(1f, position + 0.001f);

                    if (logEnabled) {
                        WidgetLog.d("DownloadPartialColorSpan",
                                "mLinearGradientPositions[0]:" + textProgress + "------mLinearGradientPositions[1]:" + (textProgress + 0.001f));
                    }

                    Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                    // CLAMP extends the first colour left of the first stop and the second colour
                    // right of the second stop, giving a two-tone fill across the text width.
                    gradient = new LinearGradient(x, 0, x + textWidth, 0, gradientColors, gradientPositions, tileMode);
                    lastPosition = textProgress;
                    lastX = x;
                }
                paint.setShader(gradient);
                // With a shader, the colour's RGB is ignored but its alpha still applies, so
                // setting transparent is followed by full alpha to keep the text opaque.
                paint.setColor(Color.TRANSPARENT);
                paint.setAlpha(255);
            } else {
                // The edge is past the end of the text, so all of it is covered.
                paint.setShader(null);
                paint.setColor(endColor);
            }
        }
        // The caller's paint keeps the shader and colour set here. Every branch sets both, so the
        // next draw starts from a known state.
        canvas.drawText(text, start, end, x, y, paint);
    }
}

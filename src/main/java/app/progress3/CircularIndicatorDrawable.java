/*
 * Draws a determinate circular indicator whose progress is the drawable level: each level change
 * stores level / 10000 and redraws. Drawing is left to the AnimatedIconCallback delegate, which
 * the constructor links back to this drawable, and each frame adjusts the canvas, draws the track,
 * then draws the arc from 0 to the stored fraction.
 */
package app.progress3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.color.ColorUtils;

@SuppressWarnings("unused")
public final class CircularIndicatorDrawable extends AboutWebViewModel {

    public final AnimatedIconCallback delegate;

    public float level;

    @Override
    public final int getIntrinsicWidth() {
        return delegate.getPreferredWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return delegate.getPreferredHeight();
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = new Rect();
        // Nothing is drawn for empty bounds, an invisible drawable or an empty clip.
        if (getBounds().isEmpty() || !isVisible() || !canvas.getClipBounds(bounds)) {
            return;
        }

        canvas.save();
        delegate.adjustCanvas(canvas, getGrowFraction());
        delegate.fillTrack(canvas, paint);
        int color = ColorUtils.applyAlpha(spec.indicatorColors[0], alpha);
        // A level of 2500 becomes 0.25, a quarter turn; with a start of 0 the full-ring branch of
        // fillIndicator is never taken.
        delegate.fillIndicator(canvas, paint, 0F, level, color);
        canvas.restore();

    }

    public CircularIndicatorDrawable(
            Context context,
            BlankIconDrawable spec,
            AnimatedIconCallback drawingDelegate) {
        super(context, spec);
        delegate = drawingDelegate;
        drawingDelegate.drawable = this;
        // The grow fraction is forced to 1 so the indicator draws at full size from the start.
        if (growFraction != 1f) {
            growFraction = 1f;
            invalidateSelf();
        }
    }

    @Override
    public final boolean onLevelChange(int level) {
        com.torviria.core.utils.WidgetLog.debugGlobal("onLevelChange level : " + level);
        this.level = level / 10000f;
        invalidateSelf();
        return true;
    }

    @Override
    public final void jumpToCurrentState() {
        this.level = getLevel() / 10000f;
        invalidateSelf();
    }

}

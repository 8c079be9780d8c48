/*
 * Draws an indeterminate horizontal progress bar: a rounded background across the bounds and a
 * rounded foreground segment between startX and endX. Two ValueAnimators, each wired to a
 * ProgressAnimatorUpdater, write startX and endX. ProgressStartRunnable creates them and plays
 * them together in animatorSet. stopAnimation cancels them, detaches their listeners and sets
 * stopped, after which draw paints nothing until a new start clears the flag.
 */
package app.progress2;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.dispatch.IndexedAnimatorListener;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.util.ViewFinder;

import com.torviria.core.utils.WidgetLog;
import com.torviria.widget.components.R;

public final class IndeterminateDrawable extends Drawable {
    /**
     * Both edges start at -1, so before the first update the foreground has zero width.
     */
    public float startX = -1.0F;
    public float endX = -1.0F;
    public final float cornerRadius = DensityUtils.dpToPxSystem(2);
    public final Paint progressPaint = new Paint();
    public final Paint backgroundPaint = new Paint();
    public final RectF foregroundRect = new RectF();
    public final RectF backgroundRect = new RectF();
    public final AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Read once at construction, so a later change of layout direction is not picked up.
     */
    public final boolean isRtl;
    /**
     * While true, draw paints nothing; ProgressStartRunnable sets it back to false when it starts
     * the animation.
     */
    public boolean stopped;
    /**
     * Set to true as the last step of stopAnimation.
     */
    public boolean released;
    /**
     * Pixel edges picked from the bounds by ProgressStartRunnable: startEdge is bounds.left
     * (bounds.right in RTL), and endEdge is the other side.
     */
    public int startEdge;
    public int endEdge;
    /**
     * Moves startX with no delay; secondAnimator moves endX over the same range, starting 200 ms
     * later.
     */
    public ValueAnimator sweepAnimator;
    public ValueAnimator secondAnimator;
    public final ProgressAnimatorUpdater startUpdater;
    public final ProgressAnimatorUpdater endUpdater;
    public final IndexedAnimatorListener endListener;

    public IndeterminateDrawable(Context context) {
        float width = DensityUtils.dpToPxSystem(1);
        this.isRtl = DisplayUtils.isRtlLayout();
        this.stopped = false;
        this.released = false;
        this.startUpdater = new ProgressAnimatorUpdater(this, 0);
        this.endUpdater = new ProgressAnimatorUpdater(this, 1);
        this.endListener = new IndexedAnimatorListener(22, this);
        WidgetLog.d("f", " init");
        this.progressPaint.setColor(ViewFinder.getColorSafe(context, R.color.torviria_progressbar_horizontal_progress_rom15_0));
        this.progressPaint.setStrokeWidth(width);
        this.progressPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(ViewFinder.getColorSafe(context, R.color.torviria_progressbar_horizontal_background_rom15_0));
        this.backgroundPaint.setStrokeWidth(width);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void setAlpha(int alpha) {
        this.progressPaint.setAlpha(alpha);
        this.backgroundPaint.setAlpha(alpha);
        this.invalidateSelf();
    }

    /**
     * Color filters are ignored; only the two paints' own colors and alpha apply.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public void stopAnimation() {
        WidgetLog.d("f", " stopAnimation");
        // Set first so any draw that happens during the teardown paints nothing.
        this.stopped = true;
        if (this.sweepAnimator != null) {
            if (this.sweepAnimator.isRunning()) {
                // A running animator is paused and then cancelled. A stopped one is left alone but
                // still loses its update listeners, so it can no longer move the edges.
                this.sweepAnimator.pause();
                this.sweepAnimator.cancel();
            }

            this.sweepAnimator.removeAllUpdateListeners();
        }

        if (this.secondAnimator != null) {
            if (this.secondAnimator.isRunning()) {
                this.secondAnimator.pause();
                this.secondAnimator.cancel();
            }

            this.secondAnimator.removeAllUpdateListeners();
        }

        if (this.animatorSet.isRunning()) {
            this.animatorSet.pause();
            this.animatorSet.cancel();
        }

        // Also drops endListener, which ProgressStartRunnable adds again on each start.
        this.animatorSet.removeAllListeners();
        this.released = true;
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, which fits the rounded corners and the settable alpha.
        return -3;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!this.stopped) {
            // The background is refilled from the current bounds on each frame, so it follows
            // bound changes.
            this.backgroundRect.set(this.getBounds());
            canvas.save();
            canvas.drawRoundRect(this.backgroundRect, this.cornerRadius, this.cornerRadius, this.backgroundPaint);
            boolean rtl = this.isRtl;
            // In RTL the roles swap: endX gives the left side and startX the right.
            float left = rtl ? this.endX : this.startX;
            float right = rtl ? this.startX : this.endX;
            // Vertically the segment spans 0 to the bounds height, not bounds.top to
            // bounds.bottom.
            this.foregroundRect.set(left, 0.0F, right, this.getBounds().height());
            canvas.drawRoundRect(this.foregroundRect, this.cornerRadius, this.cornerRadius, this.progressPaint);
            canvas.restore();
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }
}

/*
 * Runnable for a VProgressBar that does one of two jobs, chosen by action. Action 0 starts the
 * bar's loadingDrawable, or stops it when a stop was requested. It handles
 * AnimatedVectorCompatDrawable, AnimatedVectorDrawable and IndeterminateDrawable, and for the last
 * it builds and starts the two edge animators. Any other action announces the progress for
 * accessibility.
 */
package app.progress2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.PathInterpolator;

import app.vectorcompat.AnimatedVectorCompatDrawable;

import com.torviria.core.utils.WidgetLog;
import com.torviria.widget.components.progress.VProgressBar;

public final class ProgressStartRunnable implements Runnable {
    public final int action;
    public final VProgressBar bar;

    public ProgressStartRunnable(VProgressBar bar,int action) {
        this.action = action;
        this.bar = bar;
    }

    @Override
    public final void run() {
        VProgressBar bar = this.bar;
        switch (action) {
            case 0:
                // A null loadingDrawable makes action 0 do nothing, and animationStarted keeps its
                // old value.
                Drawable progressDrawable = bar.loadingDrawable;
                if (progressDrawable != null) {
                    if (progressDrawable instanceof AnimatedVectorCompatDrawable) {
                        // When bar.stopRequested is set, the drawable is stopped and
                        // bar.clearStopRequest() runs. bar.animationStarted is not set on this path.
                        if (bar.stopRequested) {
                            ((AnimatedVectorCompatDrawable) progressDrawable).stop();
                            bar.clearStopRequest();
                            return;
                        }
                        ((AnimatedVectorCompatDrawable) progressDrawable).start();
                    } else if (progressDrawable instanceof AnimatedVectorDrawable) {
                        // Same stop-or-start rule as the compat branch, applied to the platform
                        // drawable.
                        if (bar.stopRequested) {
                            ((AnimatedVectorDrawable) progressDrawable).stop();
                            bar.clearStopRequest();
                            return;
                        }
                        ((AnimatedVectorDrawable) progressDrawable).start();
                    } else if (progressDrawable instanceof IndeterminateDrawable) {
                        if (bar.stopRequested) {
                            ((IndeterminateDrawable) progressDrawable).stopAnimation();
                            bar.clearStopRequest();
                            return;
                        }
                        IndeterminateDrawable indeterminate = (IndeterminateDrawable) progressDrawable;
                        WidgetLog.d("f", " startAnimator");
                        // Cleared before the animators start, so draw paints the segment again.
                        indeterminate.stopped = false;
                        WidgetLog.d("f", "initAnimation");
                        Rect bounds = indeterminate.getBounds();
                        boolean rtl = indeterminate.isRtl;
                        int startEdge;
                        // Edges follow layout direction. For bounds 0..300, LTR gives startEdge 0
                        // and endEdge 300, and RTL gives 300 and 0.
                        if (rtl) {
                            startEdge = bounds.right;
                        } else {
                            startEdge = bounds.left;
                        }
                        indeterminate.startEdge = startEdge;
                        int endEdge;
                        if (rtl) {
                            endEdge = bounds.left;
                        } else {
                            endEdge = bounds.right;
                        }
                        indeterminate.endEdge = endEdge;
                        // Built only on the first start, so its range comes from the bounds at
                        // that time; a later start with other bounds reuses the old range.
                        if (indeterminate.sweepAnimator == null) {
                            indeterminate.sweepAnimator = ValueAnimator.ofFloat(startEdge, endEdge);
                            indeterminate.sweepAnimator.setDuration(1000L);
                            indeterminate.sweepAnimator.setInterpolator(new PathInterpolator(0.32F, 0.94F, 0.6F, 1.0F));
                        }
                        if (indeterminate.secondAnimator == null) {
                            indeterminate.secondAnimator = ValueAnimator.ofFloat(indeterminate.startEdge, indeterminate.endEdge);
                            indeterminate.secondAnimator.setDuration(1000L);
                            // The 200 ms delay makes endX trail startX over the same range, which
                            // gives the segment its length.
                            indeterminate.secondAnimator.setStartDelay(200L);
                            indeterminate.secondAnimator.setInterpolator(new PathInterpolator(0.4F, 0.0F, 0.68F, 0.06F));
                        }
                        // Added on every start because stopAnimation removes the animators' update
                        // listeners while keeping the animators.
                        indeterminate.sweepAnimator.addUpdateListener(indeterminate.startUpdater);
                        indeterminate.secondAnimator.addUpdateListener(indeterminate.endUpdater);
                        Animator[] animators = {indeterminate.sweepAnimator, indeterminate.secondAnimator};
                        AnimatorSet animatorSet = indeterminate.animatorSet;
                        // playTogether starts both at once; the second still waits out its own
                        // start delay.
                        animatorSet.playTogether(animators);
                        // stopAnimation removes this listener again with removeAllListeners.
                        animatorSet.addListener(indeterminate.endListener);
                        animatorSet.start();
                    }
                    // Set for any non-null drawable that reaches here, including types that none
                    // of the branches handle.
                    bar.animationStarted = true;
                }
                return;
            default:
                // Below max the percentage uses integer math: progress 37 of max 200 gives 3700 /
                // 200 = 18, announced as "18%".
                if (bar.getProgress() < bar.getMax()) {
                    bar.announceForAccessibility(bar.getProgress() * 100 / bar.getMax() + "%");
                } else {
                    // At or above max, the second entry of R_2 is announced instead; nothing is
                    // said when it is null.
                    String doneMessage = bar.R_2[1];
                    if (doneMessage != null) {
                        bar.announceForAccessibility(doneMessage);
                    }
                }
        }
    }
}

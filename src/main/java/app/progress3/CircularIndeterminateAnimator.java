/*
 * Drives a circular indeterminate indicator with two property animators: a spin on the
 * animationFraction property that repeats without end, and a one-shot completion on
 * completeEndFraction. n builds both on first use, resets the first indicator color and the end
 * fraction, and starts the spin. l starts the completion only while the drawable is visible, and
 * IndicatorAnimatorEndListener cancels the spin and notifies animationCallback when the completion
 * ends.
 */
package app.progress3;

import android.animation.ObjectAnimator;

import app.color.ColorUtils;
import app.dispatch.BluetoothDeviceWrapper;

/**
 * Runs the repeating spin animation and the completion animation of a circular indicator.
 */
public final class CircularIndeterminateAnimator
        extends androidx.work.multiprocess.h {

    public static final BluetoothDeviceWrapper FRACTION = new BluetoothDeviceWrapper(Float.class, "animationFraction", 21);
    public static final BluetoothDeviceWrapper END_FRACTION = new BluetoothDeviceWrapper(Float.class, "completeEndFraction", 22);

    /**
     * Set by k and cleared by p; receives the drawable when the completion animation ends.
     */
    public AnimationEndCallback animationCallback = null;
    public ObjectAnimator spinAnimator;
    public ObjectAnimator completeAnimator;
    public final BlankIconDrawable spec;

    public float lastFraction;
    public float completeEndFraction;

    public CircularIndeterminateAnimator(BlankIconDrawable indeterminateAnimatorSpec) {
        super(3);
        this.spec = indeterminateAnimatorSpec;
    }

    @Override
    public final void e() {
        // Cancels only the spin; a running completion keeps going.
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
    }

    @Override
    public final void j() {
        ((int[]) d)[0] = ColorUtils.applyAlpha(spec.indicatorColors[0], ((IndeterminateDrawable) b).alpha);
        completeEndFraction = 0f;
    }

    @Override
    public final void k(AnimationEndCallback displayedDrawable) {
        animationCallback = displayedDrawable;
    }

    @Override
    public final void l() {
        // A running completion is not restarted; when the drawable is hidden the spin is cancelled
        // instead of completing.
        if (completeAnimator != null && !completeAnimator.isRunning()) {
            if (((IndeterminateDrawable) b).isVisible()) {
                completeAnimator.start();
            } else {
                e();
            }
        }
    }

    @Override
    public final void n() {
        if (spinAnimator == null) {
            // Each animator is created once and reused by later calls; both last 700 ms, and a
            // null interpolator makes them linear.
            spinAnimator = ObjectAnimator.ofFloat(this, FRACTION, 0F, 1F);
            spinAnimator.setDuration(700L);
            spinAnimator.setInterpolator(null);
            spinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            spinAnimator.addListener(new IndicatorAnimatorEndListener(this, 0));
        }

        if (completeAnimator == null) {
            completeAnimator = ObjectAnimator.ofFloat(this, END_FRACTION, 0F, 1F);
            completeAnimator.setDuration(700L);
            completeAnimator.setInterpolator(null);
            completeAnimator.addListener(new IndicatorAnimatorEndListener(this, 1));
        }

        ((int[]) d)[0] = ColorUtils.applyAlpha(spec.indicatorColors[0], ((IndeterminateDrawable) b).alpha);
        completeEndFraction = 0f;
        spinAnimator.start();
    }

    @Override
    public final void p() {
        animationCallback = null;
    }
}

/*
 * Drives a spring that is stepped numerically as an Interpolator. Each call turns the change in
 * animation fraction into a time step using the estimated duration, then advances the [position,
 * velocity] pair in springState through the CurveBuilder model. The first call of a run, and any
 * call where the fraction changes direction, re-seeds the state at 0 or endValue, points the
 * model's finalPosition at the other end and sets lastFraction to t, so that call steps by zero.
 * Fractions at or beyond 0 or 1 return the exact end value and clear started, lastFraction and the
 * direction flags, so the next call begins a fresh forward run.
 */
package animation.spring;

import android.util.Log;
import android.view.animation.Interpolator;


import app.anim.CurveBuilder;
import log.VAnimationLog;
import util.LogFormatter;

public final class SpringInterpolator implements Interpolator {
    /**
     * Lower clamp for the position, the most negative finite float; the upper clamp is
     * Float.MAX_VALUE.
     */
    public final float minValue;
    public CurveBuilder springModel;
    public boolean started;
    public float endValue;
    /**
     * Target the model is pointed at for the current run: endValue going forward, 0 in reverse.
     */
    public float restValue;
    /** The spring's state: [position, velocity]. */
    public float[] springState;
    /**
     * Fraction of the previous call; the next time step is the distance from it, and a smaller
     * interior t marks a reverse run.
     */
    public float lastFraction;
    /**
     * Float.MAX_VALUE means no target is pending; any other value makes the next step split in
     * two, with the model's target set to this value between the halves.
     */
    public float pendingValue;
    public boolean directionChanged;
    public boolean lastReverse;
    public float inverseRange;
    /**
     * Settle time from estimateDuration; zero means it has not been computed yet.
     */
    public float cachedDuration;

    /**
     * The model is configured from the stiffness and damping ratio, and the range runs from 0 to
     * an endValue of 1 until endValue is changed.
     */
    public SpringInterpolator(float stiffness, float dampingRatio) {
        this.minValue = -3.4028235E38f;
        this.started = false;
        this.restValue = Float.MAX_VALUE;
        this.springState = new float[2];
        this.endValue = 1.0f;
        this.inverseRange = -1.0f;
        this.lastFraction = 0.0f;
        this.cachedDuration = 0.0f;
        this.pendingValue = Float.MAX_VALUE;
        this.directionChanged = false;
        this.lastReverse = false;
        this.springModel = new CurveBuilder();
        CurveBuilder mSpringModel = this.springModel;
        mSpringModel.configureDefault(stiffness, dampingRatio);
        this.endValue = 1.0f;
        this.started = false;
        this.cachedDuration = 0.0f;
    }

    /**
     * For the underdamped and overdamped cases this uses the same settle-time formulas as
     * SpringFormulaInterpolator, but reads the model's ratio and frequency and multiplies each
     * result by 1000; the critical case divides a fixed constant by the frequency, and a missing
     * model gives 0.
     */
    public final float estimateDuration() {
        float dampingRatio;
        float naturalFrequency;
        float duration = 0.0f;
        if (this.springModel != null) {
            dampingRatio = (float) this.springModel.dampingRatio;
            naturalFrequency = (float) this.springModel.naturalFrequency;
            if (dampingRatio <= 0.0f || naturalFrequency <= 0.0f) {
                VAnimationLog.error("SpringInterpolator", "Uninitialized spring model");
                return 0.0f;
            }
            if (dampingRatio < 1.0f) {
                duration = ((float) (Math.log(1000.0f / ((float) Math.sqrt(1.0f - (dampingRatio * dampingRatio)))) / (dampingRatio * naturalFrequency))) * 1000.0f;
            } else if (dampingRatio == 1.0f) {
                duration = (9.232803f / naturalFrequency) * 1000.0f;
            } else {
                float root = (float) Math.sqrt((dampingRatio * dampingRatio) - 1.0f);
                duration = ((float) (Math.log((1000.0f * (dampingRatio + root)) / (2.0f * root)) / ((dampingRatio - root) * naturalFrequency))) * 1000.0f;
            }
        }
        String message = "estimateDuration is :" + duration;
        if (VAnimationLog.enabled) {
            Log.i("VAnimation-SpringInterpolator", message);
        }
        return duration;
    }

    public final float getDuration() {
        // Because 0 means "not computed", a model that estimates 0 is estimated again on every
        // call.
        if (this.cachedDuration == 0.0f) {
            this.cachedDuration = estimateDuration();
        }
        return this.cachedDuration + 0.0f;
    }

    /**
     * Snaps to the model's target with zero velocity, so the spring stops exactly there instead of
     * drifting.
     */
    public final void resetPosition() {
        float[] state = this.springState;
        state[0] = (float) this.springModel.finalPosition;
        state[1] = 0.0f;
        VAnimationLog.debug("SpringInterpolator-Heavy", "resetPosition");
    }

    @Override // android.view.animation.Interpolator
    public final float getInterpolation(float t) {
        float endpointValue;
        boolean isBoundary = t <= 0.0f || t >= 1.0f;
        // Only an interior fraction below the last one counts as reverse; a boundary fraction
        // never does.
        boolean reverse = !isBoundary && t < this.lastFraction;
        // Compared with the previous call, so both the first reverse step and the first forward
        // step after it re-seed the spring.
        this.directionChanged = reverse != this.lastReverse;
        this.lastReverse = reverse;
        VAnimationLog.debug("SpringInterpolator-Heavy", "getInterpolation t: " + t + ", isBoundary: " + isBoundary + ", reverse: " + reverse + ", mDirectionChanged: " + this.directionChanged + ", mLastReverse: " + this.lastReverse + ", this: " + this);
        if (!this.started || this.directionChanged) {
            // An endValue of 0 leaves no distance to travel and is rejected.
            if (this.endValue == 0.0f) {
                throw new IllegalArgumentException("Spring start value and end value are disable.");
            }
            VAnimationLog.debug("SpringInterpolator", "initInterpolation, mStartValue:" + 0.0f + ", mEndValue:" + this.endValue + ", mStartVelocity:" + 0.0f + ", mLastReverse:" + this.lastReverse + ", mDirectionChanged:" + this.directionChanged);
            if (reverse) {
                this.springState[0] = this.endValue;
                this.restValue = 0.0f;
            } else {
                this.springState[0] = 0.0f;
                this.restValue = this.endValue;
            }
            if (this.directionChanged) {
                this.pendingValue = this.restValue;
            }
            this.springState[1] = 0.0f;
            CurveBuilder mSpringModel = this.springModel;
            mSpringModel.finalPosition = this.restValue;
            mSpringModel.initialized = false;
            // Clearing the model's initialized flag and taking a zero-length step from the origin
            // gives the starting velocity; only the velocity element is kept.
            this.springState[1] = this.springModel.updateValues(0L, 0.0d, 0.0d)[1];
            this.inverseRange = this.endValue - 0.0f;
            // Setting lastFraction to t makes this call's time step zero.
            this.lastFraction = t;
            if (this.cachedDuration == 0.0f) {
                this.cachedDuration = estimateDuration();
            }
            if (this.inverseRange != 0.0f) {
                this.inverseRange = 1.0f / this.inverseRange;
            }
            this.started = true;
        }
        // The time step is the fraction change times the duration, truncated: with cachedDuration
        // 400, going from 0.5 to 0.75 gives 100.
        long deltaTime = (long) (Math.abs(t - this.lastFraction) * this.cachedDuration);
        VAnimationLog.debug("SpringInterpolator-Heavy", "getInterpolation, deltaTime: " + deltaTime);
        // Reaching an end from inside snaps the state to the model's target before the endpoint is
        // returned.
        if (t <= 0.0f && this.lastFraction > 0.0f) {
            VAnimationLog.debug("SpringInterpolator-Heavy", "getInterpolation, the animation reaches its end");
            resetPosition();
        } else if (t >= 1.0f && this.lastFraction < 1.0f) {
            VAnimationLog.debug("SpringInterpolator-Heavy", "getInterpolation, the reverse animation reaches its end");
            resetPosition();
        }
        this.lastFraction = t;
        // The ends return exactly 0 for t ≤ 0 and endValue for t ≥ 1; the fields reset here make
        // the next call start a forward run from 0.
        if (t <= 0.0f || t >= 1.0f) {
            this.started = false;
            if (reverse) {
                endpointValue = t >= 1.0f ? this.endValue : 0.0f;
            } else {
                endpointValue = t > 0.0f ? this.endValue : 0.0f;
            }
            VAnimationLog.debug("SpringInterpolator", LogFormatter.buildMessage("fraction: ", t, ", Endpoints actual value =", endpointValue, ", this: ").append(this).toString());
            this.lastFraction = 0.0f;
            this.directionChanged = false;
            this.lastReverse = false;
            return endpointValue;
        }
        // At equilibrium the state is snapped to the target instead of being stepped.
        if (this.springModel.isAtEquilibrium(this.springState[0], this.springState[1])) {
            resetPosition();
        } else {
            float pendingValue = this.pendingValue;
            float minValue = this.minValue;
            if (pendingValue != Float.MAX_VALUE) {
                // after a direction change, advance half the step towards the old target and half towards the new one
                long halfDeltaTime = deltaTime / 2;
                float[] halfState = this.springModel.updateValues(halfDeltaTime, this.springState[0], this.springState[1]);
                this.springModel.finalPosition = this.pendingValue;
                this.pendingValue = Float.MAX_VALUE;
                this.springState = this.springModel.updateValues(halfDeltaTime, halfState[0], halfState[1]);
                // Clamping keeps the position finite, turning an infinite result into
                // ±Float.MAX_VALUE.
                this.springState[0] = Math.min(this.springState[0], Float.MAX_VALUE);
                this.springState[0] = Math.max(this.springState[0], minValue);
            } else {
                this.springState = this.springModel.updateValues(deltaTime, this.springState[0], this.springState[1]);
                this.springState[0] = Math.min(this.springState[0], Float.MAX_VALUE);
                this.springState[0] = Math.max(this.springState[0], minValue);
            }
        }
        VAnimationLog.debug("SpringInterpolator", "fraction: " + t + ", actual value =" + this.springState[0] + ", velocity: " + this.springState[1] + ", this: " + this);
        // Returns the raw position, which runs from 0 to endValue and is not normalised.
        return this.springState[0];
    }
}

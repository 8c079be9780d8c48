/*
 * Computes a spring's position in closed form as an Interpolator, starting from 0 with
 * initialVelocity and settling on endValue. getInterpolation turns the animation fraction into
 * time by multiplying it by estimatedDuration, then evaluates the overdamped, critically damped or
 * underdamped solution. The first call after a reset derives the roots or the damped frequency,
 * fills estimatedDuration from estimateDuration when it is still zero, and copies these values
 * into the cached fields that the formulas read. Results are stored in valueCache under the exact
 * fraction. A fraction at or past either end returns exactly 0 or endValue and clears the cache
 * and the initialized flag, so the next run recomputes everything.
 */
package animation.spring;

import android.util.Log;
import android.view.animation.Interpolator;

import java.util.HashMap;

import log.VAnimationLog;

public final class SpringFormulaInterpolator implements Interpolator {
    public float initialValue;
    public float endValue;
    public float dampingRatio;
    public float naturalFrequency;
    /**
     * When false, initialization multiplies initialVelocity by displacement, so the given velocity
     * counts per unit of travel; when true it is used as given.
     */
    public boolean velocityScaled;
    public float positionThreshold;
    public float velocityThreshold;
    public float initialVelocity;
    public float currentVelocity;
    public float currentValue;
    /**
     * Time span that the fraction 0..1 is stretched over; a value within 1e-6 of zero is replaced
     * by estimateDuration on the next initialization.
     */
    public float estimatedDuration;
    public float criticalTime;
    public boolean initialized;
    /**
     * Distance from the fixed start value 0 to endValue, the d in every formula below.
     */
    public float displacement;
    public float omega;
    public float positiveRoot;
    public float negativeRoot;
    public float dampedFrequency;
    /**
     * Snapshots taken at initialization, which the formulas read; the branch itself is still
     * chosen by the live dampingRatio.
     */
    public float cachedDampingRatio;
    public float cachedPositiveRoot;
    public float cachedNegativeRoot;
    public float cachedDampedFrequency;
    /**
     * Maps a fraction to the value already returned for it; it must be non-null before the first
     * getInterpolation, since only the clear during initialization checks for null.
     */
    public HashMap valueCache;

    /**
     * True for 0 and for any magnitude below 1e-6; NaN gives false, because the value it is
     * compared with, 0, is never NaN.
     */
    public static boolean isNearlyZero(float value) {
        return (Float.isNaN(value) && Float.isNaN(0.0f)) || (!Float.isNaN(value) && !Float.isNaN(0.0f) && (value == 0.0f || Math.abs(value - 0.0f) < Math.abs(1e-06f)));
    }

    /**
     * Returns 0 for any non-positive ratio or frequency.
     */
    public final float estimateDuration() {
        if (this.dampingRatio <= 0.0f || this.naturalFrequency <= 0.0f) {
            VAnimationLog.error("SpringFormulaInterpol", "Uninitialized spring model");
            return 0.0f;
        }
        // Underdamped: the time for the decaying envelope to fall to 1/1000; e.g. ratio 0.5 and
        // frequency 10 give ln(1000 / 0.866) / 5, about 1.41.
        if (this.dampingRatio < 1.0f) {
            return (float) (Math.log(1000.0f / ((float) Math.sqrt(1.0f - (this.dampingRatio * this.dampingRatio)))) / (this.dampingRatio * this.naturalFrequency));
        }
        if (this.dampingRatio == 1.0f) {
            // Nothing in this class assigns criticalTime, so it must be set from outside; while it
            // is 0 this case returns 0.
            return this.criticalTime / this.naturalFrequency;
        }
        // Overdamped: time for the slower decaying term to fall to 1/1000; e.g. ratio 2, frequency
        // 10 gives ln(1000 * 3.732 / 3.464) / 2.68, about 2.61.
        float root = (float) Math.sqrt((this.dampingRatio * this.dampingRatio) - 1.0f);
        return (float) (Math.log((1000.0f * (this.dampingRatio + root)) / (2.0f * root)) / ((this.dampingRatio - root) * this.naturalFrequency));
    }

    @Override // android.view.animation.Interpolator
    public final float getInterpolation(float t) {
        boolean initialized = this.initialized;
        float dampingRatio = this.dampingRatio;
        HashMap cache = this.valueCache;
        if (!initialized) {
            if (cache != null) {
                cache.clear();
            }
            float naturalFrequency = this.naturalFrequency;
            // roots of the characteristic equation (overdamped) or the damped frequency (underdamped)
            if (dampingRatio > 1.0f) {
                // The roots are ω(−ζ ± √(ζ²−1)), and both are negative; e.g. ζ 2 and ω 10 give
                // about −2.68 and −37.32.
                this.positiveRoot = (float) ((Math.sqrt((dampingRatio * dampingRatio) - 1.0f) * naturalFrequency) + ((-dampingRatio) * naturalFrequency));
                this.negativeRoot = (float) (((-dampingRatio) * naturalFrequency) - (Math.sqrt((dampingRatio * dampingRatio) - 1.0f) * naturalFrequency));
            } else if (dampingRatio >= 0.0f && dampingRatio < 1.0f) {
                this.dampedFrequency = (float) (Math.sqrt(1.0f - (dampingRatio * dampingRatio)) * naturalFrequency);
            }
            this.displacement = this.endValue - 0.0f;
            this.currentValue = 0.0f;
            // Only a zero duration is re-estimated, so a duration set by the caller is kept from
            // run to run.
            if (isNearlyZero(this.estimatedDuration)) {
                this.estimatedDuration = estimateDuration();
            }
            this.omega = naturalFrequency;
            this.cachedDampingRatio = dampingRatio;
            this.cachedPositiveRoot = this.positiveRoot;
            this.cachedNegativeRoot = this.negativeRoot;
            this.cachedDampedFrequency = this.dampedFrequency;
            float initialVelocity = this.initialVelocity;
            // Scaling rewrites the initialVelocity field itself; a zero displacement skips the
            // scaling and only logs a warning.
            if (initialVelocity != 0.0f) {
                float displacement = this.displacement;
                if (displacement == 0.0f) {
                    if (VAnimationLog.enabled) {
                        Log.w("VAnimation-SpringFormulaInterpol", "The displacement is 0, Please check the parameters!");
                    }
                } else if (!this.velocityScaled) {
                    this.initialVelocity = initialVelocity * displacement;
                }
            }
            this.initialized = true;
        }
        // A repeated fraction returns the stored value without touching currentValue or
        // currentVelocity.
        if (cache.containsKey(Float.valueOf(t))) {
            float cachedValue = ((Float) cache.get(Float.valueOf(t))).floatValue();
            VAnimationLog.debug("SpringFormulaInterpol", "fraction: " + t + ", cache value =" + cachedValue);
            return cachedValue;
        }
        // Once speed and distance to endValue are both under their thresholds, the spring counts
        // as settled: velocity becomes 0 and currentValue stays frozen for every later fraction
        // until the next initialization.
        if (Math.abs(this.currentVelocity) < this.velocityThreshold && Math.abs(this.endValue - this.currentValue) < this.positionThreshold) {
            this.currentVelocity = 0.0f;
        } else {
            float elapsed = this.estimatedDuration * t;
            if (dampingRatio > 1.0f) {
                // overdamped
                float displacement2 = this.displacement;
                float negativeRoot = this.cachedNegativeRoot;
                // The coefficients make the value 0 at time 0: A = (r₂d − v₀)/(r₂ − r₁) and B = d
                // − A, so endValue − B − A = endValue − d = 0.
                float coeffA2 = ((negativeRoot * displacement2) - this.initialVelocity) / (negativeRoot - this.cachedPositiveRoot);
                float coeffB = displacement2 - coeffA2;
                this.currentValue = (float) ((this.endValue - (coeffB * Math.pow(Math.E, this.cachedNegativeRoot * elapsed))) - (coeffA2 * Math.pow(Math.E, this.cachedPositiveRoot * elapsed)));
                this.currentVelocity = (float) ((Math.pow(Math.E, this.cachedNegativeRoot * elapsed) * (this.cachedNegativeRoot * coeffB)) + (Math.pow(Math.E, this.cachedPositiveRoot * elapsed) * (this.cachedPositiveRoot * coeffA2)));
            } else if (dampingRatio == 1.0f) {
                // critically damped
                float decayFactor = (float) Math.pow(Math.E, (-this.omega) * elapsed);
                float displacement3 = this.displacement;
                float finalValue = (this.omega * displacement3) + this.initialVelocity;
                // With ω 10, d 1, v₀ 0 and elapsed 0.1: decay is 0.368, finalValue is 10, offset
                // is (1 + 1) × 0.368 = 0.736, and the value is 1 − 0.736 = 0.264.
                float decayedOffset = ((finalValue * elapsed) + displacement3) * decayFactor;
                this.currentValue = this.endValue - decayedOffset;
                this.currentVelocity = (finalValue * decayFactor) + (decayedOffset * (-this.omega));
            } else {
                // underdamped
                float decayFactor2 = (float) Math.pow(Math.E, ((-this.cachedDampingRatio) * this.omega) * elapsed);
                float periodicComponent = (float) Math.cos(this.cachedDampedFrequency * elapsed);
                float periodicComponent2 = (float) Math.sin(this.cachedDampedFrequency * elapsed);
                float displacement4 = this.displacement;
                // The sine weight (ζωd + v₀)/ω_d and the cosine weight d make the value start at
                // 0.
                float amplitude = ((this.cachedDampingRatio * this.omega * displacement4) + this.initialVelocity) * (1.0f / this.cachedDampedFrequency);
                this.currentValue = this.endValue - (((amplitude * periodicComponent2) + (displacement4 * periodicComponent)) * decayFactor2);
                this.currentVelocity = ((((this.cachedDampedFrequency * amplitude) * periodicComponent) + (((-this.cachedDampedFrequency) * displacement4) * periodicComponent2)) * decayFactor2) + (((-this.omega) * displacement4) * this.cachedDampingRatio);
            }
        }
        VAnimationLog.debug("SpringFormulaInterpol", "getInterpolation: " + t + ", value: " + this.currentValue + ", velocity " + this.currentVelocity);
        // The formula above is still evaluated and logged at the ends, but the exact endpoint is
        // returned in its place.
        if (t <= 0.0f || t >= 1.0f) {
            this.initialized = false;
            cache.clear();
            float actualValue = t <= 0.0f ? 0.0f : this.endValue;
            VAnimationLog.debug("SpringFormulaInterpol", "fraction: " + t + ", actual value =" + actualValue);
            return actualValue;
        }
        // Only interior fractions are cached.
        cache.put(Float.valueOf(t), Float.valueOf(this.currentValue));
        return this.currentValue;
    }
}

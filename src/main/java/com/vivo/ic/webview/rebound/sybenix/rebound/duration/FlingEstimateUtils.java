/*
 * Estimates how long a fling lasts and how far it travels when its speed decays exponentially at
 * rate friction. The setParams overloads store the speed magnitude and direction,
 * getEstimatedDuration derives the time to reach the rest threshold, and getEstimatedValue
 * evaluates getX at that stored time, so the duration must be computed first.
 */
package com.vivo.ic.webview.rebound.sybenix.rebound.duration;

public class FlingEstimateUtils {
    private static final String TAG = "FlingEstimateUtils";

    private float mStartValue;
    private float mStartVelocity = Float.MIN_VALUE;
    private float mVelocityThreshold = Float.MIN_VALUE;
    private float mFriction = 2.2f;

    private float mEstimateDuration;
    private float mEstimateValue;
    private float mSignum;

    private static int sRestThresholdVelocity = 25;
    private static int sRestDisplacementThreshold = 5;

    public void setParams(float startVelocity) {
        setParams(0, startVelocity, sRestThresholdVelocity, mFriction);
    }

    public void setParams(float startVelocity, float friction) {
        setParams(0, startVelocity, sRestThresholdVelocity, friction);
    }

    public void setParams(float startValue, float startVelocity, float velocityThreshold, float friction) {
        mVelocityThreshold = velocityThreshold;
        mStartVelocity = Math.abs(startVelocity);
        mFriction = friction;
        // The direction is kept apart so the logarithm and the exponential work on a positive
        // speed.
        mSignum = Math.signum(startVelocity);
        mStartValue = startValue;
    }

    public float getEstimatedDuration() {
        if (mStartVelocity == 0) {
            return 0;
        }
        if (mFriction == 0) {
            return 0;
        }
        // With speed 2500, threshold 25 and friction 2.2, ln(0.01)/2.2 is about -2.093, so about
        // 2093 ms is returned.
        mEstimateDuration = (float) (Math.log(mVelocityThreshold / mStartVelocity) / mFriction);
        mEstimateDuration = Math.abs(mEstimateDuration);
        return mEstimateDuration * 1000;
    }

    public float getEstimatedValue() {
        if (mStartVelocity == 0) {
            return 0;
        }
        if (mFriction == 0) {
            return 0;
        }
        // This uses seconds, not the milliseconds returned earlier.
        mEstimateValue = getX(mEstimateDuration);
        return mEstimateValue;
    }

    // Displacement after playTime under exponential velocity decay
    public float getX(float playTime) {
        // Integrates v0·e^(-f·t), giving v0/f·(1-e^(-f·t)), which approaches v0/f as time grows.
        return mSignum * (float) ((mStartVelocity / -mFriction) * (Math.exp(-mFriction * playTime) - 1));
    }
}

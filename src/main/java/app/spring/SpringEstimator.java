/*
 * Fits a damped spring to a start value, a target and an initial velocity, then estimates how long
 * the spring takes to settle. solve picks a per-frame step from the display refresh rate and
 * clamps the spring constants. It then classifies the motion by comparing c² with 4mk and builds
 * the matching SpringSolution, whose constructor computes the duration by reading this object's
 * fields. getDurationMillis reports that time, so solve must run before it is called.
 */
package app.spring;

import android.content.Context;
import android.os.SystemClock;

import app.motion.SpringConfig;
import app.ui.text.ConfigReader;

import java.lang.ref.WeakReference;

import sybenix.log.SybeNixLog;

public final class SpringEstimator {
    /**
     * Written by the solution constructors with the velocity at their starting guess.
     */
    public float currentVelocity;
    public float damping;
    /**
     * Set to 1000 divided by the refresh rate, rounded (16 at 60 Hz). An unlisted rate or a
     * missing context leaves the previous value. findSettleTime divides each scan interval by it.
     */
    public float deltaTimeSec;
    public float epsilon;
    public float mass;
    public float stiffness;
    public float target;
    public float start;
    public float threshold;
    public float velocity;
    public SpringSolution solution;
    public WeakReference contextRef;

    public final float getDurationMillis() {
        float currentDuration = solution.getDuration();
        if (Float.compare(currentDuration, -1.0f) == 0) {
            // -1 is the solvers' no-convergence marker and maps to a fixed 500 ms.
            return 500.0f;
        } else {
            return currentDuration * 1000.0f;
        }
    }

    public final void solve(float start, float target, int currentVelocity, SpringConfig springConfig, float disableDistance, float disableVelocity) {
        SybeNixLog.logVerbose("SpringEstimateUtils", "setMaxDeltaTimeSec");
        if (contextRef == null) {
            SybeNixLog.logVerbose("SpringEstimateUtils", "null == mContextWeakReference");
        } else {
            Context context = (Context) contextRef.get();
            if (context == null) {
                SybeNixLog.logVerbose("SpringEstimateUtils", "null == context");
            } else {
                int screenRefreshRate = ConfigReader.getRefreshRate(context);
                switch (screenRefreshRate) {
                    case 30:
                        deltaTimeSec = 33;
                        break;
                    case 60:
                        deltaTimeSec = 16;
                        break;
                    case 72:
                        deltaTimeSec = 14;
                        break;
                    case 90:
                        deltaTimeSec = 11;
                        break;
                    case 120:
                        deltaTimeSec = 8;
                        break;
                    case 144:
                        deltaTimeSec = 7;
                        break;
                }
                SybeNixLog.logVerbose("SpringEstimateUtils", "DELTA_TIME_SEC=" + deltaTimeSec);
            }
        }
        // All fields from here down must be set before a solution is built, because its
        // constructor reads threshold, epsilon, deltaTimeSec, mass, stiffness and damping.
        mass = 1.0f;
        double dampRatio = springConfig.friction;
        // Tension is clamped to [1, 999] and friction to [1, 99], so neither can be zero or
        // negative.
        stiffness = Math.min(Math.max(1.0f, (float) springConfig.tension), 999F);
        damping = Math.min(Math.max(1.0f, (float) dampRatio), 99F);
        solution = null;
        this.start = start;
        this.target = target;
        velocity = currentVelocity;
        // Overwrites any value set through setValueThreshold. epsilon is kept signed.
        threshold = Math.abs(disableDistance);
        epsilon = disableVelocity;
        // Displacement from the target, so the solutions' positions are offsets that settle toward
        // 0.
        float s = this.start - this.target;
        float v = velocity;
        float m = mass;
        float k = stiffness;
        float c = damping;
        SybeNixLog.logVerbose("SpringEstimateUtils", "solve : s=" + s + " , velocity=" + v);

        float c2 = c * c;
        float m4k = 4 * m * k;
        int compare = Float.compare(c2, m4k);
        SybeNixLog.logVerbose("SpringEstimateUtils", "compare=" + compare);
        SpringSolution solution = null;
        if (compare == 0) {
            float r = -c / (2 * m);
            // These coefficients give x(0)=s and x'(0) = r·s + (v - r·s) = v.
            solution = new CriticalDampedSolution(this, s, v - (r * s), r);
        } else if (compare > 0) {
            float dampWN = (float) -c;
            double sqrtCalc = Math.sqrt(c2 - m4k);
            float rate1 = (float) (((double) dampWN - sqrtCalc) / (2 * m));
            float rate2 = (float) (((double) dampWN + sqrtCalc) / (2 * m));
            // Chosen so that x(0) = coeff1 + coeff2 = s and x'(0) = rate1·s + (rate2 -
            // rate1)·coeff2 = v.
            float coeff2 = (v - (rate1 * s)) / (rate2 - rate1);
            float coeff1 = s - coeff2;
            solution = new DampedSolution(this, coeff1, coeff2, rate1, rate2, 0);
        } else {
            double aNum = Math.sqrt((double) m4k - c2);
            float bNum = (float) (2 * m);
            // Example: tension 100 and friction 10 give c²=100 < 400, a frequency of sqrt(300)/2 ≈
            // 8.66 and a decay of -5.
            float dampingWD = (float) (aNum / bNum);
            float dampingWN = (float) -c;
            float dampingRange = dampingWN / (2 * m);
            float coeff1 = s;
            float coeff2 = (v - (dampingRange * s)) / dampingWD;
            solution = new DampedSolution(this, coeff1, coeff2, dampingWD, dampingRange, 1);
        }
        this.solution = solution;
        SystemClock.elapsedRealtime();
    }

    public final void setContext(Context context) {
        // Held weakly, so the estimator does not keep the context alive. Once the context is
        // cleared, solve skips the refresh-rate update.
        this.contextRef = new WeakReference(context);
    }

    public final void setValueThreshold(float valueThreshold) {
        // The next solve replaces this with the absolute value of its disableDistance.
        this.threshold = Math.abs(valueThreshold);
    }
}

/*
 * Simulates a damped spring whose position is pulled toward the target currentValue, using the
 * tension and friction in springConfig. A frame driver calls advance with elapsed seconds. advance
 * integrates in fixed 1 ms fourth-order Runge-Kutta steps, carries leftover time to the next call,
 * settles the spring once both speed and distance fall under their thresholds, and notifies every
 * listener. setEndValue snaps the spring to a value at rest; if setContext supplied a context, it
 * also sets the step cap shared by all instances from the refresh rate.
 */
package app.motion;

import android.content.Context;

import app.sps.DisplayUtils;

import com.torviria.core.utils.LogUtils;

import com.torviria.core.utils.MathUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

/** Physics-based spring simulation with fourth-order Runge-Kutta integration. */
public final class ReboundSpring {
    public static int instanceCount = 0;
    /**
     * Static, so one instance's setEndValue changes the cap for every spring.
     */
    public static double maxDeltaTimeSec = 0.064;

    public WeakReference<Context> contextRef = null;
    // State holders: "friction" holds the position, "tension" the velocity.
    public final SpringConfig currentState = new SpringConfig();
    public final SpringConfig snapshotState = new SpringConfig();
    public final SpringConfig tempState = new SpringConfig();
    /**
     * Rest flag from the last advance; advance does nothing only while both this flag and a fresh
     * isAtRest check are true.
     */
    public boolean atRest = true;
    public double velocityThreshold = 0.005;
    public double distanceThreshold = 0.005;
    public double currentValue;
    public SpringConfig springConfig;
    public final CopyOnWriteArraySet<SpringListener> listeners =
            new CopyOnWriteArraySet();
    /**
     * Simulated time not yet consumed by whole 1 ms steps, kept across calls.
     */
    public double accumulatedTime = 0.0;
    public boolean overshootClamping = true;

    public ReboundSpring() {
        instanceCount++;
        this.springConfig = SpringConfig.DEFAULT;
    }

    public final void advance(double deltaTime) {
        boolean atRestCheck = isAtRest();
        if (!atRestCheck || !this.atRest) {
            // Long frame gaps are capped: 0.2 s becomes 0.064 s at the default cap, which is 64
            // integration steps.
            double effectiveDt = Math.min(deltaTime, maxDeltaTimeSec);
            this.accumulatedTime += effectiveDt;
            double tension = this.springConfig.tension;
            double friction = this.springConfig.friction;
            double s = this.currentState.friction;
            double v = this.currentState.tension;
            double tempS = this.tempState.friction;
            double tempV = this.tempState.tension;
            double intDt = 0.001;

            while (this.accumulatedTime >= intDt) {
                this.accumulatedTime -= intDt;
                // The state before the last whole step is saved so that leftover time can blend
                // between it and the new state.
                if (this.accumulatedTime < intDt) {
                    this.snapshotState.friction = s;
                    this.snapshotState.tension = v;
                }

                double endValue = this.currentValue;
                // Each stage computes acceleration as tension times the distance to the target
                // minus friction times velocity. The four stages are combined with weights 1, 2,
                // 2, 1 over 6.
                double aAccel = (endValue - tempS) * tension - friction * v;
                double bPos = MathUtils.multiplyAdd(v, intDt, 0.5, s);
                double bVel = MathUtils.multiplyAdd(aAccel, intDt, 0.5, v);
                double bAccel = (endValue - bPos) * tension - friction * bVel;
                double cPos = MathUtils.multiplyAdd(bVel, intDt, 0.5, s);
                double cVel = MathUtils.multiplyAdd(bAccel, intDt, 0.5, v);
                double cAccel = (endValue - cPos) * tension - friction * cVel;

                tempS = cVel * intDt + s;
                tempV = cAccel * intDt + v;
                s = ((bVel + cVel) * 2.0 + v + tempV) * 0.16666666666666666 * intDt + s;
                v = ((bAccel + cAccel) * 2.0 + aAccel + ((endValue - tempS) * tension - friction * tempV))
                        * 0.16666666666666666 * intDt + v;
            }

            this.tempState.friction = tempS;
            this.tempState.tension = tempV;
            this.currentState.friction = s;
            this.currentState.tension = v;
            // With leftover time the result is a weighted mix; leftover 0.0005 s gives t 0.5, an
            // even blend of the snapshot and the newest state.
            if (this.accumulatedTime > 0.0) {
                double t = this.accumulatedTime / intDt;
                this.currentState.friction = s * t + this.snapshotState.friction * (1.0 - t);
                this.currentState.tension = v * t + this.snapshotState.tension * (1.0 - t);
            }

            if (isAtRest()) {
                // On settling, a clamped spring with positive tension snaps its position to the
                // target; otherwise the target moves to where the spring stopped. In both cases
                // velocity is then zeroed.
                if (this.overshootClamping && tension > 0.0) {
                    this.currentState.friction = this.currentValue;
                } else {
                    this.currentValue = this.currentState.friction;
                }
                this.setVelocity(0.0);
                atRestCheck = true;
            }

            boolean stateChanged = false;
            // The flag is cleared on every active call and set again only if rest was reached, so
            // listeners still receive the final settling update.
            if (this.atRest) { this.atRest = false; stateChanged = true; }
            if (atRestCheck) this.atRest = true;

            for (SpringListener listener : this.listeners) {
                if (stateChanged) listener.getClass();
                listener.onSpringUpdate(this);
            }
        }
    }

    public final boolean isAtRest() {
        double speed = Math.abs(this.currentState.tension);
        LogUtils.log("ReboundSpring", "SpeedThreshold =" + (speed <= this.velocityThreshold)
                + " , DistanceThreshold =" + (Math.abs(this.currentValue - this.currentState.friction) <= this.distanceThreshold));
        LogUtils.log("ReboundSpring", "mCurrentState.velocity =" + Math.abs(this.currentState.tension)
                + " , mCurrentDistance =" + Math.abs(this.currentValue - this.currentState.friction));
        // Rest needs speed at most velocityThreshold, and either distance at most
        // distanceThreshold or zero tension. With both thresholds at 0.005, a spring 0.004 from
        // its target but moving at 0.01 is still active.
        return speed <= this.velocityThreshold
                && (Math.abs(this.currentValue - this.currentState.friction) <= this.distanceThreshold
                || this.springConfig.tension == 0.0);
    }

    public final void removeAllListeners() {
        this.listeners.clear();
    }

    /**
     * Makes the present position the target and zeroes velocity, so the next isAtRest check
     * passes.
     */
    public final void resetToCurrent() {
        this.currentValue = this.currentState.friction;
        this.tempState.friction = this.currentValue;
        this.currentState.tension = 0.0;
    }

    /**
     * Sets both position and target to the value, so the spring stands still there rather than
     * animating toward it.
     */
    public final void setEndValue(double endValue) {
        this.currentState.friction = endValue;
        this.resetToCurrent();
        LogUtils.log("ReboundSpring", "setMaxDeltaTimeSec");
        Context ctx;
        if (this.contextRef == null) {
            LogUtils.log("ReboundSpring", "null == mContextWeakReference");
            return;
        }
        ctx = this.contextRef.get();
        if (ctx == null) {
            LogUtils.log("ReboundSpring", "null == context");
            return;
        }
        int hz = DisplayUtils.getRefreshRate(ctx);
        // Refresh rates not listed leave the current cap unchanged.
        switch (hz) {
            case 30: maxDeltaTimeSec = 0.125; break;
            case 60: maxDeltaTimeSec = 0.064; break;
            case 72: maxDeltaTimeSec = 0.052; break;
            case 90: maxDeltaTimeSec = 0.041; break;
            case 120: maxDeltaTimeSec = 0.032; break;
            case 144: maxDeltaTimeSec = 0.026; break;
        }
        LogUtils.log("ReboundSpring", "MAX_DELTA_TIME_SEC=" + maxDeltaTimeSec);
    }

    public final void setCurrentValue(double value) {
        // The new target is stored; once it lies farther than distanceThreshold, isAtRest fails
        // and the next advance resumes the simulation.
        if (this.currentValue != value || !this.isAtRest()) {
            this.currentValue = value;

            for (SpringListener listener : this.listeners) {
                listener.getClass();
            }

        }
    }

    public final void setSpringConfig(SpringConfig config) {
        // A null config is rejected because advance and isAtRest read its fields directly.
        if (config == null) {
            throw new IllegalArgumentException("springConfig is required");
        } else {
            this.springConfig = config;
        }
    }

    public final void setVelocity(double velocity) {
        if (velocity != this.currentState.tension) {
            this.currentState.tension = velocity;
        }
    }

    public final void setContext(Context context) {
        // Held weakly, so once the context is collected, setEndValue skips the refresh-rate
        // lookup.
        this.contextRef = new WeakReference<>(context);
    }

    public final SpringConfig getCurrentState() {
        return this.currentState;
    }

    public final void addListener(SpringListener listener) {
        this.listeners.add(listener);
    }

    public final void setOvershootClampingEnabled(boolean enabled) {
        this.overshootClamping = enabled;
    }

    public final void setVelocityThreshold(double threshold) {
        this.velocityThreshold = threshold;
    }

    public final void setDisplacementThreshold(double threshold) {
        this.distanceThreshold = threshold;
    }
}

/*
 * Advances a spring simulation on each animator frame and pushes its position into a sliding list
 * item. While the a_2 state's n flag is set, each frame clamps the time since the previous frame
 * and integrates it in fixed 1 ms steps. It blends the result between the last two steps, detects
 * rest, and passes the position to the state's c() and the item's setCurrentPosition() before a
 * redraw. SlideEndListener clears n, after which frames do nothing, and the SpringSimulation's
 * current, temp and previous states carry over from one frame to the next.
 */
package app.sideslip.animation;

import android.animation.ValueAnimator;
import android.os.SystemClock;

import com.torviria.core.utils.WidgetLog;
import com.torviria.widget.sideslip.a_2;

import java.util.Iterator;

import calc.CalcUtils;
import spring.SpringSimulation;
import spring.SpringState;

public final class SpringUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final a_2 slideState;
    public final long startTime;
    /**
     * Starts at the start time, so the first frame counts the span since the animator began.
     */
    private long lastFrameTime;

    public SpringUpdateListener(a_2 slide, long startTime) {
        this.slideState = slide;
        this.startTime = startTime;
        this.lastFrameTime = startTime;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        a_2 slide = this.slideState;
        if (slide.n) {
            // Set to 3 on every running frame; SlideEndListener later sets it to 1.
            slide.b = 3;
            long curTime = SystemClock.uptimeMillis();
            SpringSimulation springSimulation = slide.r;
            // Elapsed time is measured from the previous frame and converted to seconds, so each
            // frame adds only the span since the last one.
            double timeElapsedMillis = (curTime - this.lastFrameTime) / 1000.0d;
            this.lastFrameTime = curTime;
            boolean atRest = springSimulation.isAtRest();
            // Integration is skipped only when the spring is at rest now and was at rest after the
            // previous frame; the position is still pushed below.
            if (!atRest || !springSimulation.wasAtRest) {
                // Caps one frame at 0.064 s, so a 100 ms stall advances the spring by only 64
                // steps.
                double adjustedTime = timeElapsedMillis > 0.064d ? 0.064d : timeElapsedMillis;
                springSimulation.timeAccumulator += adjustedTime;
                // the config pair holds friction in position and tension in velocity
                SpringState springState = springSimulation.springConfig;
                double tension = springState.velocity;
                SpringState springState2 = springSimulation.currentState;
                double position = springState2.position;
                double velocity = springState2.velocity;
                SpringState springState3 = springSimulation.tempState;
                double tempPosition = springState3.position;
                double tempVelocity = springState3.velocity;
                double accumulated;
                SpringState previousState;
                // Runge-Kutta integration in fixed steps of 0.001
                while (true) {
                    accumulated = springSimulation.timeAccumulator;
                    previousState = springSimulation.previousState;
                    if (!(accumulated >= 0.001d)) {
                        break;
                    }
                    springSimulation.timeAccumulator = accumulated - 0.001d;
                    // When less than one step will remain, the state before this last step is kept
                    // so the leftover fraction can be blended below.
                    if (springSimulation.timeAccumulator < 0.001d) {
                        previousState.position = position;
                        previousState.velocity = velocity;
                    }
                    double endValue = springSimulation.endValue;
                    double friction = springState.position;
                    // First slope: tension times the distance from the temp position to endValue,
                    // minus friction times velocity; b and c are the two intermediate estimates
                    // built from it in turn.
                    double aAcceleration = (endValue - tempPosition) * tension - friction * velocity;
                    double bPosition = CalcUtils.multiplyAdd(velocity, 0.001d, 0.5d, position);
                    double bVelocity = CalcUtils.multiplyAdd(aAcceleration, 0.001d, 0.5d, velocity);
                    double bAcceleration = (endValue - bPosition) * tension - friction * bVelocity;
                    double cPosition = CalcUtils.multiplyAdd(bVelocity, 0.001d, 0.5d, position);
                    double cVelocity = CalcUtils.multiplyAdd(bAcceleration, 0.001d, 0.5d, velocity);
                    double cAcceleration = (endValue - cPosition) * tension - friction * cVelocity;
                    // The temp state is a full step taken with the c slopes, and it feeds the
                    // fourth slope in the velocity update.
                    tempPosition = cVelocity * 0.001d + position;
                    tempVelocity = cAcceleration * 0.001d + velocity;
                    // The four slopes are weighted 1, 2, 2, 1 and divided by 6 over the 0.001 s
                    // step.
                    position = ((bVelocity + cVelocity) * 2.0d + velocity + tempVelocity) * 0.16666666666666666d * 0.001d + position;
                    velocity = ((bAcceleration + cAcceleration) * 2.0d + aAcceleration + ((endValue - tempPosition) * tension - friction * tempVelocity)) * 0.16666666666666666d * 0.001d + velocity;
                }
                springState3.position = tempPosition;
                springState3.velocity = tempVelocity;
                springState2.position = position;
                springState2.velocity = velocity;
                // The leftover under one step blends the saved pre-step state with the new one; a
                // leftover of 0.0004 s gives t = 0.4, so 60% previous and 40% current.
                if (accumulated > 0.0d) {
                    double t = accumulated / 0.001d;
                    double previousPosition = previousState.position;
                    double remaining = 1.0d - t;
                    springState2.position = previousPosition * remaining + position * t;
                    springState2.velocity = previousState.velocity * remaining + velocity * t;
                }
                boolean cameFromRest = false;
                boolean stoppedInZero;
                // With zero tension nothing pulls toward endValue, so motion is judged stalled by
                // counting frames whose rounded position does not change.
                if (tension == 0.0d) {
                    int deltaPosition = (int) Math.abs(Math.round(springState2.position) - Math.round(springSimulation.lastPosition));
                    if (deltaPosition == 0) {
                        springSimulation.unchangedFrames += 1.0d;
                    } else {
                        springSimulation.unchangedFrames = 0.0d;
                    }
                    springSimulation.lastPosition = springState2.position;
                    // Stops when zero-stop is enabled, at least one unchanged frame has passed,
                    // the previous frame moved 1 or 2 whole units and speed is under 500;
                    // lastDelta is updated only after this check.
                    if (SpringSimulation.enableZeroStop && springSimulation.unchangedFrames >= 1.0d && Math.abs(springSimulation.lastDelta) <= 2 && Math.abs(springSimulation.lastDelta) >= 1 && Math.abs(springState2.velocity) < 500.0d) {
                        if (SpringSimulation.debugLog) {
                            WidgetLog.d("SpringDebug", "Stop in single zero.");
                        }
                        stoppedInZero = true;
                    } else {
                        stoppedInZero = false;
                    }
                    springSimulation.lastDelta = deltaPosition;
                } else {
                    stoppedInZero = false;
                }
                if (springSimulation.isAtRest() || stoppedInZero) {
                    springSimulation.unchangedFrames = 0.0d;
                    springSimulation.lastPosition = 0.0d;
                    // -100 keeps the 1-to-2 delta test false until a new delta is recorded.
                    springSimulation.lastDelta = -100;
                    // A pulled spring snaps to endValue; an unpulled one makes its stopping point
                    // the new endValue.
                    if (tension > 0.0d) {
                        springState2.position = springSimulation.endValue;
                    } else {
                        springSimulation.endValue = springState2.position;
                    }
                    if (0.0d != springState2.velocity) {
                        springState2.velocity = 0.0d;
                        if (springSimulation.velocityListenerEnabled) {
                            throw null;
                        }
                    }
                    atRest = true;
                }
                // cameFromRest marks the first frame after leaving rest; wasAtRest is set again
                // whenever this frame ends at rest.
                if (springSimulation.wasAtRest) {
                    springSimulation.wasAtRest = false;
                    cameFromRest = true;
                }
                if (atRest) {
                    springSimulation.wasAtRest = true;
                }
                Iterator it = springSimulation.listeners.iterator();
                if (it.hasNext()) {
                    if (it.next() != null) {
                        throw new ClassCastException();
                    }
                    if (cameFromRest) {
                        throw null;
                    }
                    throw null;
                }
            }
            // Runs on every running frame, even when integration was skipped, so the item shows
            // the simulation's current position.
            float currentPos = (float) this.slideState.r.currentState.position;
            this.slideState.c(currentPos);
            this.slideState.d.setCurrentPosition(currentPos);
            this.slideState.d.invalidate();
        }
    }
}

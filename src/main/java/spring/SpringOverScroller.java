package spring;

import android.view.animation.AnimationUtils;

/**
 * One axis of a fling that decelerates along a spline, coasts past an edge (ballistic) and springs
 * back (cubic): the physics VScrollView drives itself to animate back to its top. Positions are in
 * pixels, velocities in pixels per second, times in milliseconds.
 */
public final class SpringOverScroller {
    /** ln(0.78) / ln(0.9): how fast a fling's velocity decays along the spline. */
    public static final float DECELERATION_RATE = (float) (Math.log(0.78d) / Math.log(0.9d));
    private static final float INFLEXION = 0.35f;
    private static final float START_TENSION = 0.5f;
    private static final float END_TENSION = 1.0f;
    /**
     * P1 = 0.5 × 0.35 = 0.175 and P2 = 1 − 1.0 × 0.65 = 0.35.
     */
    private static final float P1 = START_TENSION * INFLEXION;
    private static final float P2 = 1.0f - END_TENSION * (1.0f - INFLEXION);
    private static final int NB_SAMPLES = 100;
    /**
     * This has one entry more than there are samples, so index + 1 stays in range for the last
     * interval.
     */
    private static final float[] SPLINE_POSITION = new float[NB_SAMPLES + 1];
    private static final float GRAVITY = 2000.0f;

    /** States: 0 the spline fling, 1 coasting past an edge, 2 springing back. */
    public int state;
    public boolean finished = true;
    public int start;
    public int currentPosition;
    public int finalPosition;
    public int velocity;
    public float currVelocity;
    public float deceleration;
    public long startTime;
    public int duration;
    public int splineDuration;
    public int splineDistance;
    /** How far the fling may run past its edge. */
    public int over;
    public float flingFriction;
    public float physicalCoeff;

    static {
        // Samples the spline's distance curve at NB_SAMPLES points of time.
        float xMin = 0.0f;
        // xMin is not reset between samples. alpha only grows and tx rises with x, so each root
        // lies at or above the previous one.
        for (int i = 0; i < NB_SAMPLES; i++) {
            final float alpha = (float) i / NB_SAMPLES;
            float xMax = 1.0f;
            float x;
            float tx;
            float coef;
            while (true) {
                x = xMin + (xMax - xMin) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * P1 + x * P2) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) {
                    break;
                }
                if (tx > alpha) {
                    xMax = x;
                } else {
                    xMin = x;
                }
            }
            SPLINE_POSITION[i] = coef * ((1.0f - x) * START_TENSION + x) + x * x * x;
        }
        // At full time the fling gives the full distance exactly.
        SPLINE_POSITION[NB_SAMPLES] = 1.0f;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Starts a fling from start at the given velocity, bounded by min and max. */
    public void fling(int start, int velocity, int min, int max, int over) {
        this.over = over;
        finished = false;
        currVelocity = this.velocity = velocity;
        duration = splineDuration = 0;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        currentPosition = this.start = start;
        state = 0;
        double totalDistance = 0.0d;
        if (velocity != 0) {
            duration = splineDuration = getSplineFlingDuration(velocity);
            totalDistance = getSplineFlingDistance(velocity);
        }
        splineDistance = (int) (totalDistance * Math.signum(velocity));
        finalPosition = start + splineDistance;
        // A fling that would end beyond a bound is cut short where it reaches it.
        if (finalPosition < min) {
            adjustDuration(this.start, finalPosition, min);
            finalPosition = min;
        }
        if (finalPosition > max) {
            adjustDuration(this.start, finalPosition, max);
            finalPosition = max;
        }
    }

    /** Moves currentPosition to the current time; false once the running state has run its time. */
    public boolean update() {
        final long currentTime = AnimationUtils.currentAnimationTimeMillis() - startTime;
        // At zero elapsed time nothing has moved yet. A run of zero length, from zero velocity or
        // a springback to its own position, reports done at once.
        if (currentTime == 0) {
            return duration > 0;
        }
        // currentPosition keeps its last value here and is not snapped to finalPosition.
        if (currentTime > duration) {
            return false;
        }
        double distance = 0.0d;
        if (state == 0) {
            // Time is measured against splineDuration, not duration. A fling cut short at a bound
            // therefore stops at t below 1, mid-curve. For example, t = 0.255 interpolates between
            // samples 25 and 26.
            final float t = (float) currentTime / splineDuration;
            final int index = (int) (NB_SAMPLES * t);
            float distanceCoef = 1.0f;
            float velocityCoef = 0.0f;
            if (index < NB_SAMPLES) {
                final float tInf = (float) index / NB_SAMPLES;
                final float tSup = (float) (index + 1) / NB_SAMPLES;
                final float dInf = SPLINE_POSITION[index];
                final float dSup = SPLINE_POSITION[index + 1];
                velocityCoef = (dSup - dInf) / (tSup - tInf);
                distanceCoef = dInf + (t - tInf) * velocityCoef;
            }
            distance = distanceCoef * splineDistance;
            // velocityCoef is the fraction of distance per unit of t. Multiplying by
            // splineDistance / splineDuration gives pixels per ms, and by 1000 gives pixels per
            // second.
            currVelocity = velocityCoef * splineDistance / splineDuration * 1000.0f;
        } else if (state == 1) {
            final float t = currentTime / 1000.0f;
            currVelocity = velocity + deceleration * t;
            distance = velocity * t + deceleration * t * t / 2.0f;
        } else {
            final float t = (float) currentTime / duration;
            final float t2 = t * t;
            final float sign = Math.signum(velocity);
            // 3t² − 2t³ runs from 0 to 1 with zero slope at both ends. Since sign × over equals
            // −delta, the spring ends exactly at end.
            distance = sign * over * (3.0f * t2 - 2.0f * t * t2);
            currVelocity = sign * over * 6.0f * (-t + t2);
        }
        currentPosition = start + (int) Math.round(distance);
        return true;
    }

    /** The fling reached its edge with speed left: it coasts on, at most over pixels. */
    public void onEdgeReached() {
        final float velocitySquared = (float) velocity * velocity;
        float distance = velocitySquared / (2.0f * Math.abs(deceleration));
        final float sign = Math.signum(velocity);
        // The stopping distance is v² / 2|a| at the current deceleration. If that is beyond over,
        // deceleration is raised so the coast stops exactly at over. For example, v = 2000 and
        // over = 100 give a = −20000 px/s².
        if (distance > over) {
            deceleration = -sign * velocitySquared / (2.0f * over);
            distance = over;
        }
        over = (int) distance;
        state = 1;
        finalPosition = start + (int) (velocity > 0 ? distance : -distance);
        // This is the time to stop, v / |a| seconds, in ms. It is positive only if deceleration
        // opposes velocity. In the example above it is 100 ms, covering 200 − 100 = 100 px.
        duration = -(int) (1000.0f * velocity / deceleration);
    }

    /** Springs from start back to end; the caller sets startTime. */
    public void startSpringback(int start, int end) {
        finished = false;
        state = 2;
        currentPosition = this.start = start;
        finalPosition = end;
        final int delta = start - end;
        deceleration = delta > 0 ? -GRAVITY : GRAVITY;
        velocity = -delta;
        over = Math.abs(delta);
        // GRAVITY only sets the duration: the time to fall |delta| from rest at 2000 px/s², so 100
        // px takes about 316 ms. The path itself is the cubic in update. A delta of 0 gives 0 ms.
        duration = (int) (1000.0d * Math.sqrt(-2.0d * delta / deceleration));
    }

    private void adjustDuration(int start, int oldFinal, int newFinal) {
        final int oldDistance = oldFinal - start;
        final int newDistance = newFinal - start;
        // This is the fraction of the fling's distance that is kept. The loop finds the sample
        // interval holding it and inverts the interpolation to a fraction of time. A fraction of 1
        // or more leaves duration as it is.
        final float x = Math.abs((float) newDistance / oldDistance);
        int index = 0;
        while (index < NB_SAMPLES && SPLINE_POSITION[index + 1] <= x) {
            index++;
        }
        if (index < NB_SAMPLES) {
            final float xInf = SPLINE_POSITION[index];
            final float xSup = SPLINE_POSITION[index + 1];
            final float tInf = (float) index / NB_SAMPLES;
            final float tSup = (float) (index + 1) / NB_SAMPLES;
            final float timeCoef = tInf + (x - xInf) / (xSup - xInf) * (tSup - tInf);
            duration = (int) (duration * timeCoef);
        }
    }

    private double getSplineDeceleration(int velocity) {
        // With D = DECELERATION_RATE ≈ 2.358, the fling lasts exp(l / (D − 1)) seconds and covers
        // flingFriction × physicalCoeff × exp(D × l / (D − 1)) pixels. When 0.35 × |velocity|
        // equals that product, l = 0, so the fling lasts 1000 ms and covers exactly the product in
        // pixels. The product must not be zero.
        return Math.log(INFLEXION * Math.abs(velocity) / (flingFriction * physicalCoeff));
    }

    private int getSplineFlingDuration(int velocity) {
        final double l = getSplineDeceleration(velocity);
        return (int) (1000.0d * Math.exp(l / (DECELERATION_RATE - 1.0d)));
    }

    private double getSplineFlingDistance(int velocity) {
        final double l = getSplineDeceleration(velocity);
        return flingFriction * physicalCoeff * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0d) * l);
    }
}

package app.spring;

/**
 * Plain mutable holder; mass is not used by SpringEstimator, which fixes mass at 1.
 * ReboundOverScroller2 also uses it to estimate a fling: a zero-tension spring only has friction,
 * so the speed decays as v(t) = v0 * e^(-friction * t) until it falls under the velocity
 * threshold.
 */
public final class SpringParams {
    public float target;
    public float tension;
    public float friction;
    public float threshold;
    public float mass;
    public float startVelocity;
    public float direction = 1.0f;

    public void setVelocityThreshold(float velocityThreshold) {
        this.threshold = Math.abs(velocityThreshold);
    }

    public void setStartVelocity(float startVelocity) {
        this.startVelocity = startVelocity;
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    /** Milliseconds until the speed falls under the threshold; 0 when it starts under it. */
    public float getEstimatedDurationMillis() {
        float v0 = Math.abs(startVelocity);
        if (friction <= 0.0f || v0 <= threshold || threshold <= 0.0f) {
            return 0.0f;
        }
        return (float) (Math.log(v0 / threshold) / friction * 1000.0);
    }

    /** Distance travelled in that time, signed by the direction. */
    public float getEstimatedDistance() {
        float v0 = Math.abs(startVelocity);
        if (friction <= 0.0f || v0 <= threshold) {
            return 0.0f;
        }
        return (v0 - threshold) / friction * Math.signum(direction == 0.0f ? 1.0f : direction);
    }
}

package app.spring;

/**
 * Plain mutable holder; nothing shown here reads it, and mass is not used by SpringEstimator,
 * which fixes mass at 1.
 */
public final class SpringParams {
    public float target;
    public float tension;
    public float friction;
    public float threshold;
    public float mass;
}

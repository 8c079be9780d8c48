package app.anim;

/**
 * The spring force of a SpringAnimation: a damped spring of mass 1 pulling the value toward
 * finalPosition. The curve is set in one of three ways, kept in type: 0 stiffness and damping
 * ratio, 1 a duration in seconds and a bounce (0 settles without overshoot), 2 stiffness and the
 * damping coefficient.
 */
public final class CurveBuilder {
    /** No final position given yet. */
    public static final double UNSET = Double.MAX_VALUE;

    public int type = -1;
    /**
     * Default spring: stiffness 1500, damping ratio 0.5.
     */
    public double naturalFrequency = Math.sqrt(1500.0);
    public double dampingRatio = 0.5;
    public double finalPosition = UNSET;
    public double valueThreshold = 0.75;
    /**
     * Velocity threshold is 62.5 times the value threshold: 0.75 * 62.5 = 46.875 per second.
     */
    public double velocityThreshold = 0.75 * 62.5;
    public boolean initialized;
    public double gammaPlus;
    public double gammaMinus;
    public double dampedFrequency;

    /** Stiffness and damping ratio. */
    public void configureDefault(float stiffness, float dampingRatio) {
        this.type = 0;
        setStiffnessAndRatio(stiffness, dampingRatio);
    }

    /**
     * A duration in seconds and a bounce: the spring's period is the duration, the bounce takes
     * away from critical damping (0.3 gives a damping ratio of 0.7).
     */
    public void configurePrimary(float duration, float bounce) {
        this.type = 1;
        // A zero or negative duration is taken as 1 ms, so omega stays finite.
        double period = duration > 0.0f ? duration : 0.001;
        // Example: duration 0.5 s gives omega = 4π ≈ 12.57 and stiffness ≈ 157.9.
        double omega = 2.0 * Math.PI / period;
        // A bounce above 1 clamps to ratio 0; a negative bounce gives a ratio above 1, an
        // over-damped spring.
        setStiffnessAndRatio(omega * omega, Math.max(0.0, 1.0 - bounce));
    }

    /** Stiffness and the damping coefficient (mass 1). */
    public void configureSecondary(float stiffness, float damping) {
        this.type = 2;
        // Floors stiffness at 0.0001 only for the division; a non-positive stiffness still throws
        // below. Example: stiffness 100, damping 10 gives omega 10 and ratio 0.5.
        double omega = Math.sqrt(Math.max(stiffness, 0.0001f));
        setStiffnessAndRatio(stiffness, damping / (2.0 * omega));
    }

    private void setStiffnessAndRatio(double stiffness, double ratio) {
        if (stiffness <= 0.0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        this.naturalFrequency = Math.sqrt(stiffness);
        this.dampingRatio = Math.max(ratio, 0.0);
        // Forces the next update to recompute the decay rates or the damped frequency for the new
        // values.
        this.initialized = false;
    }

    /** Values closer than this to the final position count as arrived. */
    public void setValueThreshold(double threshold) {
        this.valueThreshold = Math.abs(threshold);
        // Same 62.5 factor as the default pair.
        this.velocityThreshold = this.valueThreshold * 62.5;
    }

    public boolean isAtEquilibrium(float value, float velocity) {
        return Math.abs(velocity) < this.velocityThreshold
                && Math.abs(value - this.finalPosition) < this.valueThreshold;
    }

    private void init() {
        if (this.initialized) {
            return;
        }
        // Checked lazily on the first update, not when the spring is configured.
        if (this.finalPosition == UNSET) {
            throw new IllegalStateException("Final position of the spring must be set before the animation starts");
        }
        double omega = this.naturalFrequency;
        double zeta = this.dampingRatio;
        // Over-damped needs two real decay rates, under-damped a damped frequency; exactly 1 needs
        // neither.
        if (zeta > 1.0) {
            double root = omega * Math.sqrt(zeta * zeta - 1.0);
            this.gammaPlus = -zeta * omega + root;
            this.gammaMinus = -zeta * omega - root;
        } else if (zeta < 1.0) {
            this.dampedFrequency = omega * Math.sqrt(1.0 - zeta * zeta);
        }
        this.initialized = true;
    }

    /**
     * The state after elapsedMs milliseconds from value and velocity: [value, velocity].
     */
    public float[] updateValues(long elapsedMs, double value, double velocity) {
        init();
        double t = elapsedMs / 1000.0;
        double x0 = value - this.finalPosition;
        double omega = this.naturalFrequency;
        double zeta = this.dampingRatio;
        double x;
        double v;
        if (zeta > 1.0) {
            // Coefficients chosen so that x(0) = x0 and x'(0) = velocity.
            double b = (this.gammaMinus * x0 - velocity) / (this.gammaMinus - this.gammaPlus);
            double a = x0 - b;
            double ea = Math.exp(this.gammaMinus * t);
            double eb = Math.exp(this.gammaPlus * t);
            x = a * ea + b * eb;
            v = a * this.gammaMinus * ea + b * this.gammaPlus * eb;
        } else if (zeta == 1.0) {
            double b = velocity + omega * x0;
            double e = Math.exp(-omega * t);
            x = (x0 + b * t) * e;
            v = (x0 + b * t) * e * -omega + b * e;
        } else {
            double df = this.dampedFrequency;
            double sinCoeff = (zeta * omega * x0 + velocity) / df;
            double e = Math.exp(-zeta * omega * t);
            x = e * (x0 * Math.cos(df * t) + sinCoeff * Math.sin(df * t));
            v = x * -omega * zeta + e * (-df * x0 * Math.sin(df * t) + df * sinCoeff * Math.cos(df * t));
        }
        // finalPosition is added back, so the value returned is absolute, not an offset.
        return new float[] {(float) (x + this.finalPosition), (float) v};
    }
}

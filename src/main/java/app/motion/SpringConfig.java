package app.motion;

/** Spring tension and friction; also used to hold a spring's position and velocity. */
public final class SpringConfig {
    /**
     * Default tension 176 and friction 26.
     */
    public static final SpringConfig DEFAULT = new SpringConfig(176.0, 26.0);

    /** 0 for a tension/friction config, 1 for a plain state holder. */
    public final int kind;
    public double tension;
    public double friction;

    public SpringConfig() {
        this.kind = 1;
    }

    public SpringConfig(double tension, double friction) {
        this.kind = 0;
        this.tension = tension;
        this.friction = friction;
    }

    @Override
    public String toString() {
        // Only kind 0 is printed as parameters; the stiffness and damping fields are always shown
        // as 0.
        switch (this.kind) {
            case 0:
                return "tension,friction=[" + this.tension + "," + this.friction
                        + "]stiffness,damping=[" + 0.0 + "," + 0.0 + "]";
            default:
                return super.toString();
        }
    }
}

/*
 * Pair of tension and friction values tagged by kind. The two-argument constructor sets kind 0,
 * and the no-argument one sets kind 1 with both values zero. Only kind 0 prints its values; other
 * kinds use Object.toString.
 */
package spring;

public final class SpringState {
    public static final SpringState DEFAULT_CONFIG = new SpringState(230.2d, 22.0d);
    public final int kind;
    public double tension;
    public double friction;

    public SpringState() {
        this.kind = 1;
    }

    public SpringState(double tension, double friction) {
        this.kind = 0;
        this.tension = tension;
        this.friction = friction;
    }

    public String toString() {
        switch (this.kind) {
            case 0:
                return "tension:" + this.tension + ", friction:" + this.friction;
            default:
                return super.toString();
        }
    }
}

/*
 * Holds eight tunable floats and draws a random set of four values from them; toString lists all
 * fields only when kind is 0.
 */
package effect;

public final class TransitionRange {

    public float trStart;

    public float trEnd;

    public float brStart;
    public float brEnd;

    public float blStart;

    public float blEnd;
    public float tlStart;

    public float tlEnd;
    public final int kind;

    /**
     * Each value is a base plus a random spread: the tr and br fields are bases and the bl and tl
     * fields are spreads, so trStart 10 with blStart 5 gives a first value in [10, 15).
     */
    public float[] randomValues() {
        return new float[]{this.trStart + (((float) Math.random()) * this.blStart), this.trEnd + (((float) Math.random()) * this.blEnd), this.brStart + (((float) Math.random()) * this.tlStart), this.brEnd + (((float) Math.random()) * this.tlEnd)};
    }

    public String toString() {
        switch (kind) {
            case 0:
                return "TransitionRange{trStart=" + this.trStart + ", trEnd=" + this.trEnd + ", brStart=" + this.brStart + ", brEnd=" + this.brEnd + ", blStart=" + this.blStart + ", blEnd=" + this.blEnd + ", tlStart=" + this.tlStart + ", tlEnd=" + this.tlEnd + '}';
            default:
                return super.toString();
        }
    }

    public TransitionRange(int kind) {
        this.kind = kind;
    }
}

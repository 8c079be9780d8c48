package androidx.viewpager2.widget;

/**
 * A grid rule's numbers for one breakpoint (GridOp.gridPair): b the first value read from the
 * rule's array (columns or indent), c the second (a minimum width in px), d the third.
 * kind tells which rule made it.
 */
public final class d_2 {

    public final int kind;

    /**
     * b, c and d start at 0 until the rule fills them.
     */
    public float b;

    public float c;

    public float d;

    public d_2(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        // b, c and d print as first, second and third.
        return "GridPair{kind=" + kind + ", first=" + b + ", second=" + c + ", third=" + d + '}';
    }
}

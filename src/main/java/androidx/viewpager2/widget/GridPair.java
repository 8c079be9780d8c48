package androidx.viewpager2.widget;

/**
 * A grid rule's numbers for one breakpoint (GridOp.gridPair): first the first value read from the
 * rule's array (columns or indent), second the second (a minimum width in px), third the third.
 * kind tells which rule made it.
 */
public final class GridPair {

    public final int kind;

    /**
     * All three values start at 0 until set.
     */
    public float first;

    public float second;

    public float third;

    /**
     * kind is fixed for the pair's life; the three values stay mutable.
     */
    public GridPair(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "GridPair{kind=" + kind + ", first=" + first + ", second=" + second + ", third=" + third + '}';
    }
}

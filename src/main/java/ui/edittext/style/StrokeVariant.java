/*
 * Five fixed fill and stroke combinations keyed by kind 0 to 4, listed in VALUES in kind order.
 * Only kind 1 has a stroke and kind 2 has neither fill nor stroke, while kinds 0, 3 and 4 share
 * the same flags and differ only by kind. Kind 1 has no named constant and is reached through
 * VALUES[1].
 */
package ui.edittext.style;

public final class StrokeVariant {
    public static final StrokeVariant NONE = new StrokeVariant(0, true, false);
    public static final StrokeVariant VARIANT_TWO;
    public static final StrokeVariant VARIANT_THREE;
    public static final StrokeVariant VARIANT_FOUR;
    public static final StrokeVariant[] VALUES;
    public final int kind;
    public final boolean hasFill;
    public final boolean hasStroke;

    static {
        StrokeVariant variantOne = new StrokeVariant(1, true, true);
        VARIANT_TWO = new StrokeVariant(2, false, false);
        VARIANT_THREE = new StrokeVariant(3, true, false);
        VARIANT_FOUR = new StrokeVariant(4, true, false);
        VALUES = new StrokeVariant[]{NONE, variantOne, VARIANT_TWO, VARIANT_THREE, VARIANT_FOUR};
    }

    public StrokeVariant(int kind, boolean hasFill, boolean hasStroke) {
        this.kind = kind;
        this.hasFill = hasFill;
        this.hasStroke = hasStroke;
    }
}

/*
 * Fixed levels 0 to 10, each paired with a filled flag; VALUES lists them by ascending level, with
 * two entries at level 10, one unfilled and one filled.
 */
package ui.edittext.style;

public final class StateLevel {
    public static final StateLevel LEVEL_ZERO;
    public static final StateLevel LEVEL_TWO;
    public static final StateLevel LEVEL_FOUR;
    public static final StateLevel LEVEL_SIX;
    public static final StateLevel LEVEL_NINE;
    public static final StateLevel[] VALUES;
    public final int level;
    public final boolean filled;

    static {
        LEVEL_ZERO = new StateLevel(0, false);
        LEVEL_TWO = new StateLevel(2, false);
        LEVEL_FOUR = new StateLevel(4, false);
        LEVEL_SIX = new StateLevel(6, false);
        LEVEL_NINE = new StateLevel(9, true);
        VALUES = new StateLevel[]{LEVEL_ZERO, new StateLevel(1, true), LEVEL_TWO, new StateLevel(3, true), LEVEL_FOUR, new StateLevel(5, true), LEVEL_SIX, new StateLevel(7, true), new StateLevel(8, false), LEVEL_NINE, new StateLevel(10, false), new StateLevel(10, true)};
    }

    public StateLevel(int level, boolean hasFill) {
        this.level = level;
        this.filled = hasFill;
    }

    /**
     * True when this level is lower, or when it is equal and this is unfilled or is the LEVEL_NINE
     * instance itself. So (3, filled) does not cover level 3, and a new StateLevel(9, true) does
     * not cover 9, because the check is by identity.
     */
    public final boolean covers(StateLevel other) {
        return this.level < other.level || ((!this.filled || LEVEL_NINE == this) && this.level == other.level);
    }
}

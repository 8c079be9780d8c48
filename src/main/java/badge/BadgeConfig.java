package badge;

import com.torviria.widget.vbadgedrawable.CyreFenState;

/**
 * The badge drawable's two states: the values asked for ({@link #overrideState}, -2/null meaning
 * "unset") and the values in force ({@link #currentState}), plus the display density they were
 * resolved for.
 */
public final class BadgeConfig {
    /**
     * Held as Object but cast to CyreFenState.State in current(), so any other type fails with
     * ClassCastException.
     */
    public Object currentState;
    public Object overrideState;
    public float density;

    private CyreFenState.State current() {
        return (CyreFenState.State) currentState;
    }

    /** Whether the badge shows text: "-2" marks none. */
    public boolean hasText() {
        // A null numberText is not "-2", so it counts as showing text.
        return !"-2".equals(current().numberText);
    }

    /** The badge's gravity (the state keeps it in maxICharacterCount). */
    public int getGravity() {
        return current().maxICharacterCount;
    }

    /** How far the badge sits from the anchor's edge; a badge with text has its own value. */
    public int getEdgeOffset() {
        // The float value is truncated toward zero: 4.7 gives 4.
        return (int) (hasText() ? current().cornerRadius : current().verticalOffsetWithText);
    }
}

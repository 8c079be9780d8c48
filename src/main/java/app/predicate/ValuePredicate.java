package app.predicate;

/**
 * Predicate over an int value.
 */
public interface ValuePredicate {
    /**
     * Takes a primitive int, so callers pass values without boxing.
     */
    boolean test(int value);
}

/*
 * Final-field wrapper around one LongValue, also tagged as a ValueMarker.
 */
package model.values;

public final class LongValueWrapper implements ValueMarker {
    public final LongValue value;

    public LongValueWrapper(LongValue longValue) {
        this.value = longValue;
    }
}

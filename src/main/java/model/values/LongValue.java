/*
 * Holds a single long in a final field and is tagged as a ValueMarker.
 */
package model.values;

public final class LongValue implements ValueMarker {
    public final long value;

    public LongValue(long value) {
        this.value = value;
    }
}

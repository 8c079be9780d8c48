/*
 * Final-field holder that refers to one LongValue, tagged as a ValueMarker.
 */
package model.values;

public final class LongValueHolder implements ValueMarker {
    public final LongValue longValue;

    public LongValueHolder(LongValue longValue) {
        this.longValue = longValue;
    }
}

/*
 * Value holder whose equals and hashCode use only unicode and weight, so iconResId does not affect
 * equality.
 */
package app.symbol;

import java.util.Objects;

public final class SymbolMetrics {
    public int unicode;
    public float weight;
    public int iconResId;

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof SymbolMetrics))
            return false;
        SymbolMetrics metrics = (SymbolMetrics) o;
        return unicode == metrics.unicode && weight == metrics.weight;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(unicode, weight);
    }
}

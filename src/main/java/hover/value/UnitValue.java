/*
 * Shared static instance whose toString always returns the fixed text kotlin.Unit.
 */
package hover.value;

public final class UnitValue {
    public static final UnitValue instance = new UnitValue();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}

/*
 * Holds one shared instance in a static field and declares no state.
 */
package hover.value;

public final class EmptyValue {
    public static final EmptyValue instance = new EmptyValue();
}

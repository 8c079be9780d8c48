/*
 * Two-method contract: getValue yields an Object and isValid answers a yes/no check.
 */
package hover.value;

public interface Lazy {
    Object getValue();

    boolean isValid();
}

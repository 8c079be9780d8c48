/*
 * Base contract: a name, plus whether the element is nullable.
 */
package app.reflect3;

public interface Named{
    String getName();

    boolean isNullable();
}

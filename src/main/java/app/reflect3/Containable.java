/*
 * Anything that can report the Described element that contains it.
 */
package app.reflect3;

public interface Containable {
   public abstract Described getContainer();
}

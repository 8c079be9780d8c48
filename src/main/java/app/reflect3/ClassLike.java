/*
 * Described element that can also return its class descriptor.
 */
package app.reflect3;

public interface ClassLike extends Described {
    ClassDescriptor getClassDescriptor();
}

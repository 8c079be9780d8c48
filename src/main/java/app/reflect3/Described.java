/*
 * Named element that can return its contained named descriptor.
 */
package app.reflect3;

public interface Described extends Named {
    ContainedNamedDescriptor getContained();
}

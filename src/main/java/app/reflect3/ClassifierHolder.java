/*
 * Value holder whose class descriptor is narrowed to the module kind.
 */
package app.reflect3;

public interface ClassifierHolder extends ValueHolder, ClassLike {

    ModuleClassDescriptor getClassDescriptor();
}

package app.reflect3;

import app.action.BiConsumerAction;

/**
 * A ClassDescriptor that is also a BiConsumerAction. It adds no methods.
 */
public interface PackageClassDescriptor extends ClassDescriptor,BiConsumerAction {
}

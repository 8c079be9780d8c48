package app.reflect3;

import app.action.IntAction;

/**
 * A ClassDescriptor that is also an IntAction. It adds no methods.
 */
public interface ModuleClassDescriptor extends ClassDescriptor, IntAction {
}

package app.reflect3;

import app.action.BiConsumerAction;

/**
 * A contained named descriptor that is also a BiConsumerAction.
 */
public interface PackageContained  extends ContainedNamedDescriptor,BiConsumerAction {
}

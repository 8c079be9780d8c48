package app.reflect3;

import app.action.IntAction;

/**
 * A contained named descriptor that is also an IntAction.
 */
public interface ExtendedContained extends ContainedNamedDescriptor,IntAction {
}

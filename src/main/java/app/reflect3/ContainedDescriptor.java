package app.reflect3;

import app.action.NoArgAction;

/**
 * A contained named descriptor that is also a NoArgAction.
 */
public interface ContainedDescriptor extends ContainedNamedDescriptor, NoArgAction {
}

package app.reflect3;

import app.action.NoArgAction;

public interface ValueHolder extends Described, NoArgAction {

    Object get();

    /**
     * Narrows Described.getContained to ContainedDescriptor, the NoArgAction variant.
     */
    ContainedDescriptor getContained();
}

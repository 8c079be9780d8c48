package app.reflect3;

import app.action.BiConsumerAction;

public interface PackageHolder extends Described, BiConsumerAction{
    /**
     * Narrows Described.getContained to PackageContained, the BiConsumerAction variant.
     */
    PackageContained getContained();
}

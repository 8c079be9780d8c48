package app.reflect3;

import app.action.IntAction;

public interface ExtendedHolder extends Described, IntAction {
   /**
    * Narrows Described.getContained to ExtendedContained, the IntAction variant.
    */
   ExtendedContained getContained();
}

package app.savedstate;

import androidx.lifecycle.LifecycleOwner;


/**
 * Adds a getter for a saved-state registry to the LifecycleOwner contract.
 */
public interface SavedStateOwner
        extends LifecycleOwner {
    BlankAnimatorListener getSavedStateRegistry();
}

package app.savedstate;

import androidx.lifecycle.y_2;

/**
 * Adds a getter for a saved-state registry to the y_2 contract.
 */
public interface SavedStateOwner
        extends y_2 {
    BlankAnimatorListener getSavedStateRegistry();
}

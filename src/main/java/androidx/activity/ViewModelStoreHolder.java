/*
 * Mutable holder for one ViewModelStore reference, which stays null until assigned.
 */
package androidx.activity;

import androidx.lifecycle.ViewModelStore;

public final class ViewModelStoreHolder
{
    public ViewModelStore store;
}

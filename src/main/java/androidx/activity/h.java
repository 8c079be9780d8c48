package androidx.activity;

import androidx.lifecycle.ViewModelStore;

/**
 * Mutable holder for a single value.
 */
public final class h
{
    public ViewModelStore a;
}

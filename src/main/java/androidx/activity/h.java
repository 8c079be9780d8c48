package androidx.activity;

import androidx.lifecycle.i1_2;

/**
 * Mutable holder for a single value.
 */
public final class h
{
    public i1_2 a;
}

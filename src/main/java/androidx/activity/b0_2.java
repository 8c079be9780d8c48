package androidx.activity;

import callback.IntAction;

/**
 * Holds a mode, a count and a callback as plain final fields.
 */
public final class b0_2
{
    public final int a;
    public final int b;
    public final IntAction c;

    public b0_2(int mode, int count, IntAction callback)
    {
        a = mode;
        b = count;
        c = callback;
    }
}

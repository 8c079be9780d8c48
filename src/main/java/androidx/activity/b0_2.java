package androidx.activity;

import kotlin.jvm.functions.Function1;


/**
 * Holds a mode, a count and a callback as plain final fields.
 */
public final class b0_2
{
    public final int a;
    public final int b;
    public final Function1 c;

    public b0_2(int mode, int count, Function1 callback)
    {
        a = mode;
        b = count;
        c = callback;
    }
}

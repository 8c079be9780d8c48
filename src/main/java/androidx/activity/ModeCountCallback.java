/*
 * Bundles a mode, a count and a one-argument callback into one value whose final fields only the
 * constructor sets.
 */
package androidx.activity;

import kotlin.jvm.functions.Function1;


public final class ModeCountCallback
{
    public final int mode;
    public final int count;
    public final Function1 callback;

    public ModeCountCallback(int mode, int count, Function1 callback)
    {
        this.mode = mode;
        this.count = count;
        this.callback = callback;
    }
}

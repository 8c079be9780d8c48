/*
 * LifecycleOwner that can also supply another LifecycleOwner through b().
 */
package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

public interface z_2
    extends LifecycleOwner
{
    public abstract LifecycleOwner b();
}

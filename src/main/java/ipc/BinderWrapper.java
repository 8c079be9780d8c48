/*
 * Holds an IBinder and returns it from asBinder; the field stays null until assigned.
 */
package ipc;

import android.os.IBinder;

public final class BinderWrapper implements BinderInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}

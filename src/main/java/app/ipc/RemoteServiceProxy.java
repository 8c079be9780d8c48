/*
 * IInterface whose asBinder returns whatever binder callers stored in the public field.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteServiceProxy implements IInterface  {
    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }
}

/*
 * Binder interface for sending an argument bundle with a sync flag through a proxy, and for
 * destroying the service.
 */
package app.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {

    void dispatch(RemoteServiceProxy serviceProxy, boolean sync, Bundle arguments) throws RemoteException;

    void destroy() throws RemoteException;
}

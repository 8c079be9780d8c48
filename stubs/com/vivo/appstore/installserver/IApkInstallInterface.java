// Stand-in for the maker's app-store install service (com.vivo.appstore.installserver): the
// store's install service interface (an AIDL interface there). Only a service in this process
// (a local binder) can be reached through asInterface.
package com.vivo.appstore.installserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IApkInstallInterface extends IInterface {
    String DESCRIPTOR = "com.vivo.appstore.installserver.IApkInstallInterface";

    void registerInstallStatusCallback(IApkInstallStatusCallback callback) throws RemoteException;

    void installApkWithSilent(ApkInfo info, boolean silent, int source) throws RemoteException;

    String transformError(int errorCode) throws RemoteException;

    boolean isVerifyFailed(int errorCode) throws RemoteException;

    boolean isInstallFailed(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IApkInstallInterface {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IApkInstallInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here; generated AIDL wraps it in a proxy.
            return local instanceof IApkInstallInterface ? (IApkInstallInterface) local : null;
        }
    }
}

// Stand-in for the maker's app-store install service (com.vivo.appstore.installserver): the status
// callback the app registers with the store's install service (an AIDL interface there).
package com.vivo.appstore.installserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IApkInstallStatusCallback extends IInterface {
    String DESCRIPTOR = "com.vivo.appstore.installserver.IApkInstallStatusCallback";

    void onRegisterJoin() throws RemoteException;

    void onInstallStatusChanged(String apkPath, int status, int source) throws RemoteException;

    void onInstallError(String apkPath, int errorCode, int source) throws RemoteException;

    abstract class Stub extends Binder implements IApkInstallStatusCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Client-side Binder proxy for the observer interface. onStart, onProgress and onFinish each write
 * the interface token and one value into a request parcel and transact with codes 1, 2 and 3. None
 * of them returns a result, so the reply is read only for an exception header. When transact
 * returns false and IEasyBackupRestoreObserver$Stub.getDefaultImpl() is non-null, the call goes to
 * that default object instead. Both parcels are recycled in finally either way.
 */
package com.vivo.easytransfer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IEasyBackupRestoreObserver$Stub$Proxy implements IEasyBackupRestoreObserver {
    public static IEasyBackupRestoreObserver sDefaultImpl;
    /**
     * Remote Binder that each callback is transacted on, and the object asBinder returns.
     */
    private IBinder mRemote;

    public IEasyBackupRestoreObserver$Stub$Proxy(IBinder iBinder) {
        this.mRemote = iBinder;
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestoreObserver
    public IBinder asBinder() {
        return this.mRemote;
    }

    public String getInterfaceDescriptor() {
        return "com.vivo.easytransfer.IEasyBackupRestoreObserver";
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestoreObserver
    public void onStart(int i) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestoreObserver");
            data.writeInt(i);
            // The reply is checked for a remote exception when the call was delivered or when no
            // fallback is registered; otherwise the default receives the same int.
            if (this.mRemote.transact(1, data, reply, 0) || IEasyBackupRestoreObserver$Stub.getDefaultImpl() == null) {
                reply.readException();
            } else {
                IEasyBackupRestoreObserver$Stub.getDefaultImpl().onStart(i);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestoreObserver
    public void onProgress(long j) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestoreObserver");
            // Progress travels as a full 64-bit long, so the receiver must read a long, not an
            // int.
            data.writeLong(j);
            if (this.mRemote.transact(2, data, reply, 0) || IEasyBackupRestoreObserver$Stub.getDefaultImpl() == null) {
                reply.readException();
            } else {
                IEasyBackupRestoreObserver$Stub.getDefaultImpl().onProgress(j);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestoreObserver
    public void onFinish(int i) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestoreObserver");
            data.writeInt(i);
            if (this.mRemote.transact(3, data, reply, 0) || IEasyBackupRestoreObserver$Stub.getDefaultImpl() == null) {
                reply.readException();
            } else {
                IEasyBackupRestoreObserver$Stub.getDefaultImpl().onFinish(i);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

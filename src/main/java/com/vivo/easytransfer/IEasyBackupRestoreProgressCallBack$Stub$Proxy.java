/*
 * Client-side Binder proxy for the progress callback interface. onStart, onProgressSize,
 * onProgressCount and onFinish transact with codes 1 to 4 on the held remote IBinder. Each call
 * writes the interface token and its arguments into a pooled request parcel and waits for the
 * reply. It checks the reply only for a remote exception, since none of these calls returns a
 * value. If transact returns false and IEasyBackupRestoreProgressCallBack$Stub.getDefaultImpl() is
 * non-null, the default object receives the call instead. Parcels are recycled in finally on every
 * path.
 */
package com.vivo.easytransfer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IEasyBackupRestoreProgressCallBack$Stub$Proxy implements IEasyBackupRestoreProgressCallBack {
    public static IEasyBackupRestoreProgressCallBack sDefaultImpl;
    /**
     * Remote Binder that all four callbacks go through; asBinder returns it unchanged.
     */
    private IBinder mRemote;

    public IEasyBackupRestoreProgressCallBack$Stub$Proxy(IBinder iBinder) {
        this.mRemote = iBinder;
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack
    public IBinder asBinder() {
        return this.mRemote;
    }

    public String getInterfaceDescriptor() {
        return "com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack";
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack
    public void onStart(int i) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack");
            data.writeInt(i);
            // Code 1 is onStart; the int is its only argument after the token.
            if (this.mRemote.transact(1, data, reply, 0) || IEasyBackupRestoreProgressCallBack$Stub.getDefaultImpl() == null) {
                reply.readException();
            } else {
                IEasyBackupRestoreProgressCallBack$Stub.getDefaultImpl().onStart(i);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack
    public void onProgressSize(long j, long j2) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack");
            // The two longs are written in parameter order, j then j2, and the receiver must read
            // them in that same order or the values swap.
            data.writeLong(j);
            data.writeLong(j2);
            if (this.mRemote.transact(2, data, reply, 0) || IEasyBackupRestoreProgressCallBack$Stub.getDefaultImpl() == null) {
                reply.readException();
            } else {
                IEasyBackupRestoreProgressCallBack$Stub.getDefaultImpl().onProgressSize(j, j2);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack
    public void onProgressCount(long j, long j2) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack");
            data.writeLong(j);
            data.writeLong(j2);
            // Code 3 is onProgressCount, which uses the same two-long layout as onProgressSize
            // under code 2.
            if (this.mRemote.transact(3, data, reply, 0) || IEasyBackupRestoreProgressCallBack$Stub.getDefaultImpl() == null) {
                reply.readException();
            } else {
                IEasyBackupRestoreProgressCallBack$Stub.getDefaultImpl().onProgressCount(j, j2);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack
    public void onFinish(int i) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack");
            data.writeInt(i);
            // Code 4 is onFinish; a false transact with a registered default delivers the int to
            // that default instead.
            if (this.mRemote.transact(4, data, reply, 0) || IEasyBackupRestoreProgressCallBack$Stub.getDefaultImpl() == null) {
                reply.readException();
            } else {
                IEasyBackupRestoreProgressCallBack$Stub.getDefaultImpl().onFinish(i);
            }
        } finally {
            // Recycling in finally covers both the fallback branch and a RemoteException thrown by
            // readException.
            reply.recycle();
            data.recycle();
        }
    }
}

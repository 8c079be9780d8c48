/*
 * Client-side proxy that turns each IEasyBackupRestore call into a Binder transaction on the held
 * remote IBinder. Every method obtains a request and a reply Parcel, writes the interface token
 * and then its arguments in a fixed order, and calls transact with its own code (1 for getInfo up
 * to 11 for cancel). It then reads back an exception header followed by any result. If transact
 * returns false and IEasyBackupRestore$Stub.getDefaultImpl() is non-null, the call goes to that
 * default object instead of reading the reply. Both parcels are recycled in a finally block on
 * every path.
 */
package com.vivo.easytransfer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

class IEasyBackupRestore$Stub$Proxy implements IEasyBackupRestore {
    public static IEasyBackupRestore sDefaultImpl;
    /**
     * Remote Binder that every method transacts on; asBinder returns this same object rather than
     * a wrapper.
     */
    private IBinder mRemote;

    public IEasyBackupRestore$Stub$Proxy(IBinder iBinder) {
        this.mRemote = iBinder;
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestore
    public IBinder asBinder() {
        return this.mRemote;
    }

    /**
     * Matches the token that each method writes first into its request parcel.
     */
    public String getInterfaceDescriptor() {
        return "com.vivo.easytransfer.IEasyBackupRestore";
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestore
    public boolean setInfo(int i, String str) throws RemoteException {
        // Result defaults to false, and only a nonzero int in the reply turns it true.
        boolean z = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token must come first, then the int and then the string, because the
            // receiving side reads fields by position.
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestore");
            data.writeInt(i);
            data.writeString(str);
            // Code 2 identifies setInfo. The reply is parsed when the transaction was delivered,
            // or when no default implementation exists. Only a false return with a registered
            // default routes the call to that default.
            if (this.mRemote.transact(2, data, reply, 0) || IEasyBackupRestore$Stub.getDefaultImpl() == null) {
                // Rethrows any exception the remote side recorded. It must run before readInt
                // because the reply begins with that exception header.
                reply.readException();
                // Booleans travel as ints: a reply of 1 gives true, and 0 gives false.
                if (reply.readInt() != 0) {
                    z = true;
                }
                return z;
            }
            // The fallback receives the original arguments, not the parcel, so nothing written
            // above is reused.
            return IEasyBackupRestore$Stub.getDefaultImpl().setInfo(i, str);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestore
    public String getInfo(int i) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestore");
            data.writeInt(i);
            // Code 1 identifies getInfo; the same delivered-or-fallback rule applies as in
            // setInfo.
            if (this.mRemote.transact(1, data, reply, 0) || IEasyBackupRestore$Stub.getDefaultImpl() == null) {
                reply.readException();
                // The string is returned as the remote side wrote it, and it can be null.
                return reply.readString();
            }
            return IEasyBackupRestore$Stub.getDefaultImpl().getInfo(i);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestore
    public boolean setData(ParcelFileDescriptor parcelFileDescriptor, IEasyBackupRestoreObserver iEasyBackupRestoreObserver) throws RemoteException {
        // Starts true and is cleared only when the reply int is 0, which gives the same
        // nonzero-is-true mapping as setInfo.
        boolean z = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestore");
            // A presence flag comes before the descriptor: 1 followed by its flattened form, or 0
            // alone for null, so the reader knows whether a descriptor follows.
            if (parcelFileDescriptor != null) {
                data.writeInt(1);
                parcelFileDescriptor.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // The observer crosses as its Binder, or as null when none is given, which lets the
            // remote side call back into this process.
            data.writeStrongBinder(iEasyBackupRestoreObserver != null ? iEasyBackupRestoreObserver.asBinder() : null);
            // Code 3 identifies setData.
            if (this.mRemote.transact(3, data, reply, 0) || IEasyBackupRestore$Stub.getDefaultImpl() == null) {
                reply.readException();
                if (reply.readInt() == 0) {
                    z = false;
                }
                return z;
            }
            return IEasyBackupRestore$Stub.getDefaultImpl().setData(parcelFileDescriptor, iEasyBackupRestoreObserver);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestore
    public boolean backup(IEasyBackupRestoreProgressCallBack iEasyBackupRestoreProgressCallBack) throws RemoteException {
        boolean z = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestore");
            // Only the callback's Binder is sent, or null when the callback is null; the remote
            // end holds it so it can call back.
            data.writeStrongBinder(iEasyBackupRestoreProgressCallBack != null ? iEasyBackupRestoreProgressCallBack.asBinder() : null);
            // Code 4 identifies backup; a false transact with a registered default hands the call
            // over, as in setInfo.
            if (this.mRemote.transact(4, data, reply, 0) || IEasyBackupRestore$Stub.getDefaultImpl() == null) {
                reply.readException();
                if (reply.readInt() != 0) {
                    z = true;
                }
                return z;
            }
            return IEasyBackupRestore$Stub.getDefaultImpl().backup(iEasyBackupRestoreProgressCallBack);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestore
    public boolean getData(ParcelFileDescriptor parcelFileDescriptor, IEasyBackupRestoreObserver iEasyBackupRestoreObserver) throws RemoteException {
        boolean z = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestore");
            // Same layout as setData (presence flag, optional descriptor, then observer Binder),
            // but sent with code 5.
            if (parcelFileDescriptor != null) {
                data.writeInt(1);
                parcelFileDescriptor.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeStrongBinder(iEasyBackupRestoreObserver != null ? iEasyBackupRestoreObserver.asBinder() : null);
            if (this.mRemote.transact(5, data, reply, 0) || IEasyBackupRestore$Stub.getDefaultImpl() == null) {
                reply.readException();
                if (reply.readInt() == 0) {
                    z = false;
                }
                return z;
            }
            return IEasyBackupRestore$Stub.getDefaultImpl().getData(parcelFileDescriptor, iEasyBackupRestoreObserver);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestore
    public boolean restore(IEasyBackupRestoreProgressCallBack iEasyBackupRestoreProgressCallBack) throws RemoteException {
        boolean z = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestore");
            data.writeStrongBinder(iEasyBackupRestoreProgressCallBack != null ? iEasyBackupRestoreProgressCallBack.asBinder() : null);
            // Code 6 identifies restore; its request and reply layout match backup.
            if (this.mRemote.transact(6, data, reply, 0) || IEasyBackupRestore$Stub.getDefaultImpl() == null) {
                reply.readException();
                if (reply.readInt() != 0) {
                    z = true;
                }
                return z;
            }
            return IEasyBackupRestore$Stub.getDefaultImpl().restore(iEasyBackupRestoreProgressCallBack);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestore
    public boolean backupAsync(IEasyBackupRestoreProgressCallBack iEasyBackupRestoreProgressCallBack) throws RemoteException {
        boolean z = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestore");
            data.writeStrongBinder(iEasyBackupRestoreProgressCallBack != null ? iEasyBackupRestoreProgressCallBack.asBinder() : null);
            // Code 7 identifies backupAsync. The reply is still read synchronously, because flag 0
            // makes transact wait for the remote result.
            if (this.mRemote.transact(7, data, reply, 0) || IEasyBackupRestore$Stub.getDefaultImpl() == null) {
                reply.readException();
                if (reply.readInt() != 0) {
                    z = true;
                }
                return z;
            }
            return IEasyBackupRestore$Stub.getDefaultImpl().backupAsync(iEasyBackupRestoreProgressCallBack);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestore
    public boolean restoreAsync(IEasyBackupRestoreProgressCallBack iEasyBackupRestoreProgressCallBack) throws RemoteException {
        boolean z = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestore");
            data.writeStrongBinder(iEasyBackupRestoreProgressCallBack != null ? iEasyBackupRestoreProgressCallBack.asBinder() : null);
            // Code 8 identifies restoreAsync and uses the same layout as backupAsync.
            if (this.mRemote.transact(8, data, reply, 0) || IEasyBackupRestore$Stub.getDefaultImpl() == null) {
                reply.readException();
                if (reply.readInt() != 0) {
                    z = true;
                }
                return z;
            }
            return IEasyBackupRestore$Stub.getDefaultImpl().restoreAsync(iEasyBackupRestoreProgressCallBack);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestore
    public boolean backupAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack iEasyBackupRestoreProgressCallBack, int i) throws RemoteException {
        boolean z = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestore");
            data.writeStrongBinder(iEasyBackupRestoreProgressCallBack != null ? iEasyBackupRestoreProgressCallBack.asBinder() : null);
            // The int goes after the callback Binder, matching the order the receiver reads;
            // swapping them would misread both fields.
            data.writeInt(i);
            if (this.mRemote.transact(9, data, reply, 0) || IEasyBackupRestore$Stub.getDefaultImpl() == null) {
                reply.readException();
                if (reply.readInt() != 0) {
                    z = true;
                }
                return z;
            }
            return IEasyBackupRestore$Stub.getDefaultImpl().backupAsyncWithEncrypt(iEasyBackupRestoreProgressCallBack, i);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestore
    public boolean restoreAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack iEasyBackupRestoreProgressCallBack, int i) throws RemoteException {
        boolean z = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestore");
            data.writeStrongBinder(iEasyBackupRestoreProgressCallBack != null ? iEasyBackupRestoreProgressCallBack.asBinder() : null);
            data.writeInt(i);
            // Code 10 identifies restoreAsyncWithEncrypt; its layout is identical to
            // backupAsyncWithEncrypt, which uses code 9.
            if (this.mRemote.transact(10, data, reply, 0) || IEasyBackupRestore$Stub.getDefaultImpl() == null) {
                reply.readException();
                if (reply.readInt() != 0) {
                    z = true;
                }
                return z;
            }
            return IEasyBackupRestore$Stub.getDefaultImpl().restoreAsyncWithEncrypt(iEasyBackupRestoreProgressCallBack, i);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.vivo.easytransfer.IEasyBackupRestore
    public void cancel() throws RemoteException {
        // Sends only the interface token with code 11 and expects no result; readException still
        // surfaces a remote failure as an exception here.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.easytransfer.IEasyBackupRestore");
            if (this.mRemote.transact(11, data, reply, 0) || IEasyBackupRestore$Stub.getDefaultImpl() == null) {
                reply.readException();
            } else {
                // With no return value, the fallback call simply takes the place of reading the
                // reply.
                IEasyBackupRestore$Stub.getDefaultImpl().cancel();
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

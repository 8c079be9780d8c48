/*
 * Client-side proxy that sends calls to the remote SpServer binder as Parcel transactions. Each
 * method obtains a request parcel and a reply parcel, and writes the interface token and then its
 * typed arguments. It transacts with its own fixed code: 7001 for adding to the protect list, 7002
 * for removing, 10001 for adding a request. It reads an int in which non-zero means true. Only
 * RemoteException is caught, which is logged and gives false. Both parcels are recycled in finally
 * on every path.
 */
package app.sps;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.silent.SpSilentRebootRequest;

import java.util.ArrayList;
import java.util.List;

import app.util2.ReflectUtils;

public final class SpServerProxy
        implements SpServerInterface {
    public SpServerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final boolean addProtectList(SpCallerRecord spCallerRecord, ArrayList arrayList) {
        boolean flag;
        Parcel parcel;
        Parcel parcel1;
        parcel = Parcel.obtain();
        parcel1 = Parcel.obtain();
        flag = false;
        try {
            parcel.writeInterfaceToken("com.vivo.common.SpServer");
            parcel.writeTypedObject(spCallerRecord, 0);
            parcel.writeTypedList(arrayList);
            // Flags 0 make this a two-way call that blocks until the reply is filled.
            remote.transact(7001, parcel, parcel1, 0);
            // An exception the remote side wrote into the reply is thrown here, before the result
            // is read, and is not caught unless it is a RemoteException.
            parcel1.readException();
            // Returning inside try still runs finally, so the reply is read before it is recycled.
            return parcel1.readInt() != 0;
        } catch (RemoteException e) {
            ReflectUtils.logInfo("addProtectList " + spCallerRecord.callingPkgName + " failed: " + e);
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
        // Reached only after a RemoteException, and flag is still false.
        return flag;
    }

    public final boolean addRequest(SpCallerRecord spCallerRecord, SpSilentRebootRequest silentRebootRequest) {
        Parcel parcel;
        Parcel parcel1;
        boolean flag = false;
        parcel = Parcel.obtain();
        parcel1 = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("com.vivo.common.SpServer");
            parcel.writeTypedObject(spCallerRecord, 0);
            parcel.writeTypedObject(silentRebootRequest, 0);
            remote.transact(10001, parcel, parcel1, 0);
            parcel1.readException();
            return parcel1.readInt() != 0;
        } catch (RemoteException e) {
            ReflectUtils.logInfo("addRequest failed: " + e);
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
        return flag;
    }

    public final boolean removeProtectList(SpCallerRecord caller, List pkgList) {
        Parcel data, reply;
        data = Parcel.obtain();
        reply = Parcel.obtain();
        boolean result = false;

        try {
            data.writeInterfaceToken("com.vivo.common.SpServer");
            data.writeTypedObject(caller, 0);
            data.writeTypedList(pkgList);
            remote.transact(7002, data, reply, 0);
            reply.readException();
            result = reply.readInt() != 0;
            return result;
        } catch (RemoteException e) {
            ReflectUtils.logInfo("removeProtectList " + caller.callingPkgName + " failed: " + e);
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * All transactions go through this binder, and asBinder returns it.
     */
    public final IBinder remote;
}

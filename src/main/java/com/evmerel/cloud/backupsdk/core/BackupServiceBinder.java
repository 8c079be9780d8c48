/*
 * Binder stub through which client apps call the backup service. Each incoming transaction is
 * first checked against the signing certificates of the calling app. Only then is it handed to the
 * generated AIDL dispatch, which routes invokeMethod requests to the IProvideMethod supplied at
 * construction.
 */
package com.evmerel.cloud.backupsdk.core;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.evmerel.cloud.backupsdk.aidls.BackupAidlFromServer;
import com.evmerel.cloud.backupsdk.aidls.BackupCallBackAidlToClient;
import com.evmerel.cloud.backupsdk.interfaces.IProvideMethod;
import com.evmerel.cloud.backupsdk.utils.SdkLog;
import com.evmerel.cloud.backupsdk.utils.SignatureUtil;

/**
 * 服务提供给客户的调用入口
 */
public class BackupServiceBinder extends BackupAidlFromServer.Stub {
    private static final String TAG = "BackupServiceBinder";

    private final IProvideMethod mProvideMethod;
    private final Context mContext;

    public BackupServiceBinder(Context context, IProvideMethod iProvideMethod) {
        mProvideMethod = iProvideMethod;
        mContext = context;
    }

    @Override
    public void invokeMethod(Bundle request, BackupCallBackAidlToClient callBack) {
        // Without a provider the request is logged and dropped, and the client's callback is never
        // called.
        if (mProvideMethod == null) {
            SdkLog.e(TAG, "invokeMethod: provider method is null");
            return ;
        }
        mProvideMethod.dispatchByMethodName(request, callBack);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        final int uid = Binder.getCallingUid();
        // A uid shared by several packages yields several names and only the first is checked;
        // when there are none, the check receives null.
        final String[] callingPackages = mContext.getPackageManager().getPackagesForUid(uid);
        String  callingPackageName = null;
        if (callingPackages != null && callingPackages.length > 0) {
            callingPackageName = callingPackages[0];
        }
        // Throwing here rejects the call before super.onTransact unmarshals it, so no AIDL method
        // runs for a caller whose signature is not listed.
        if (!SignatureUtil.isIncludePassport(mContext, callingPackageName)) {
            throw new RemoteException("onTransact: " + callingPackageName + " signature is invalid!");
        }
        return super.onTransact(code, data, reply, flags);
    }
}

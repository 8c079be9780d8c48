/*
 * Forwards a query result to the listener given at construction, but only when that listener is
 * non-null and the passed request flags contain bit 2; otherwise the call does nothing.
 */
package com.vivo.upgradelibrary.common.request;


import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class QueryResultDispatcher {
    private OnUpgradeQueryListener onUpgradeQueryListener;

    public QueryResultDispatcher(OnUpgradeQueryListener onUpgradeQueryListener) {
        this.onUpgradeQueryListener = onUpgradeQueryListener;
    }

    /**
     * Example: flags 6 include bit 2 and reach the listener; flags 4 do not.
     */
    public final void dispatch(int errorCode, AppUpdateInfo appUpdateInfo, int requesrFlag) {
        if (onUpgradeQueryListener != null && BitFlagUtils.hasFlag(Integer.valueOf(requesrFlag), Integer.valueOf(2))) {
            onUpgradeQueryListener.onUpgradeQueryResult(appUpdateInfo);
        }
    }
}

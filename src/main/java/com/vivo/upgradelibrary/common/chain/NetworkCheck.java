/*
 * Lets a request continue only when a context exists and the network reports connected. On failure
 * it does three things before stopping the chain: it reports "no network" through the UI listener
 * when flag bit 16 is set, and shows resource 63 when bit 67108864 is set. It then marks the
 * update info with stat 302 and posts message 3 with argument 6 to the main handler.
 */
package com.vivo.upgradelibrary.common.chain;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class NetworkCheck implements ChainHandler {
    @Override
    public final boolean handle(Object data, RequestThread requestThread) {
        AppUpdateInfo updateInfo = (AppUpdateInfo) data;
        Context context = ModuleBridgeManager.getInstance().getContext();
        // A null context counts as offline instead of causing a failure.
        boolean netWorkConnected = context != null && NetworkHelperUtils.isNetworkConnected(context);

        if (netWorkConnected) {
            UpgradeLog.debug("NetWorkHelperUtils", "Network true");
            return true;
        } else {
            UpgradeLog.debug("NetWorkHelperUtils", "Network false");
        }

        String message = "no network";
        if (BitFlagUtils.hasFlag(BaseRequest.requestFlags.get(), Integer.valueOf(16))) {
            ModuleBridgeManager.getInstance().getUiListener().reportFlag("-1", message, "", "", true);
        }

        UpgradeLog.debug("CheckNetWorkChain", "net work error , abort request");
        if (BitFlagUtils.hasFlag(BaseRequest.requestFlags.get(), Integer.valueOf(67108864))) {
            ModuleBridgeManager.getInstance().getEventReporter().showResId(ModuleBridgeManager.getInstance().getContext(), 63);
        }
        // The stat is set before posting so that the receiver on the main handler sees it.
        updateInfo.stat = 302;
        requestThread.postToMainHandler(3, updateInfo, 6);
        return false;
    }
}

package com.vivo.upgradelibrary.common.chain;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Stops the query while this package's download still runs (download state 50): the running
 * upgrade already shows its progress, so a second one is not started.
 */
public final class DownloadStatusCheck implements ChainHandler {

    @Override
    public final boolean handle(Object data, RequestThread requestThread) {
        // data must be an AppUpdateInfo; any other type throws ClassCastException here.
        AppUpdateInfo updateInfo = (AppUpdateInfo) data;
        if (ProgressStateStore.getInstance().getMediumThreshold(updateInfo.getPkgName()) == 50) {
            UpgradeLog.debug("CheckDownloadStatusChain", "download is running, abort request");
            // The caller still gets an answer on the main thread before the chain stops.
            requestThread.postToMainHandler(6, updateInfo, 4);
            // false ends the chain, so later handlers do not run for this query.
            return false;
        }
        return true;
    }
}

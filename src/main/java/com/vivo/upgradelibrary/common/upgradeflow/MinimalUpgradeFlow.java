/*
 * Builds a shorter upgrade check chain as a PushChainRequest subclass. It swaps in
 * NotificationCheckGuard and ManualModeDownloadCheck, then adds network and download status
 * checks, the query request and its response handling. It has no environment, push message or
 * cache step, and the inherited pushFlag picks the final callback step.
 */
package com.vivo.upgradelibrary.common.upgradeflow;

import com.vivo.upgradelibrary.common.request.PushChainRequest;
import com.vivo.upgradelibrary.common.chain.ChainCallback;
import com.vivo.upgradelibrary.common.chain.DownloadStatusCheck;
import com.vivo.upgradelibrary.common.chain.ManualModeDownloadCheck;
import com.vivo.upgradelibrary.common.chain.NetworkCheck;
import com.vivo.upgradelibrary.common.chain.NotificationCheckGuard;
import com.vivo.upgradelibrary.common.chain.PreCallBackChain;
import com.vivo.upgradelibrary.common.chain.PreInnerCallBackChain;
import com.vivo.upgradelibrary.common.chain.QueryRequestChain;
import com.vivo.upgradelibrary.common.chain.ResponseChain;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class MinimalUpgradeFlow extends PushChainRequest {

    public MinimalUpgradeFlow(String tag, ChainCallback<AppUpdateInfo> callback,
                              boolean isPush, String openId) {
        super(tag, callback, isPush, openId);
    }

    /**
     * The only one of the three flows that returns true here.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Unlike the other two flows, the download mode step here takes no argument, so UpgradeManager
     * is not consulted while preparing.
     */
    @Override
    public void prepare() {
        addStep(new NotificationCheckGuard());
        addStep(new ManualModeDownloadCheck());
        addStep(new NetworkCheck());
        addStep(new DownloadStatusCheck());
        addStep(new QueryRequestChain(listener));
        addStep(new ResponseChain());

        // When pushFlag is set, PreInnerCallBackChain ends the chain; otherwise PreCallBackChain
        // does.
        if (pushFlag) {
            addStep(new PreInnerCallBackChain());
        } else {
            addStep(new PreCallBackChain());
        }
    }
}

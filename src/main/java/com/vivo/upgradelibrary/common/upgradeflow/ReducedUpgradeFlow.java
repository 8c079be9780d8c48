/*
 * Builds a medium upgrade check chain as a PushChainRequest subclass. It drops FullUpgradeFlow's
 * environment, push message and cache steps. It keeps the notification check and the light
 * download mode check, then adds network and download status checks, the query request and its
 * response handling. The inherited pushFlag chooses which callback step comes last.
 */
package com.vivo.upgradelibrary.common.upgradeflow;

import com.vivo.upgradelibrary.common.request.PushChainRequest;
import com.vivo.upgradelibrary.common.chain.ChainCallback;
import com.vivo.upgradelibrary.common.chain.DownloadStatusCheck;
import com.vivo.upgradelibrary.common.chain.LightModeDownloadCheck;
import com.vivo.upgradelibrary.common.chain.NetworkCheck;
import com.vivo.upgradelibrary.common.chain.NotificationCheck;
import com.vivo.upgradelibrary.common.chain.PreCallBackChain;
import com.vivo.upgradelibrary.common.chain.PreInnerCallBackChain;
import com.vivo.upgradelibrary.common.chain.QueryRequestChain;
import com.vivo.upgradelibrary.common.chain.ResponseChain;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class ReducedUpgradeFlow extends PushChainRequest {

    public ReducedUpgradeFlow(String tag, ChainCallback<AppUpdateInfo> callback,
                              boolean isPush, String openId) {
        super(tag, callback, isPush, openId);
    }

    /**
     * Returns false, matching FullUpgradeFlow.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Steps are added in sequence, with the query step given the inherited listener.
     */
    @Override
    public void prepare() {
        addStep(new NotificationCheck());
        // The abort flag from UpgradeManager is sampled once when prepare runs, not when the step
        // later acts.
        addStep(new LightModeDownloadCheck(
                UpgradeManager.getInstance().shouldAbortAutoCheck()));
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

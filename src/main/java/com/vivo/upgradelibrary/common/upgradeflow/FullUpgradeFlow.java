/*
 * Assembles the longest upgrade check chain as a PushChainRequest subclass. prepare adds
 * environment, push message, notification, download mode, network and cache checks, then the query
 * request and its response handling. The last step is picked by the inherited pushFlag. Unlike the
 * other two flows, its constructor also forwards a traceId to the parent.
 */
package com.vivo.upgradelibrary.common.upgradeflow;

import com.vivo.upgradelibrary.common.request.PushChainRequest;
import com.vivo.upgradelibrary.common.chain.CacheCheckHandler;
import com.vivo.upgradelibrary.common.chain.ChainCallback;
import com.vivo.upgradelibrary.common.chain.LightModeDownloadCheck;
import com.vivo.upgradelibrary.common.chain.LightUpgradeEnvCheck;
import com.vivo.upgradelibrary.common.chain.NetworkCheck;
import com.vivo.upgradelibrary.common.chain.NotificationCheck;
import com.vivo.upgradelibrary.common.chain.PreCallBackChain;
import com.vivo.upgradelibrary.common.chain.PreInnerCallBackChain;
import com.vivo.upgradelibrary.common.chain.PushMsgCheckChain;
import com.vivo.upgradelibrary.common.chain.QueryRequestChain;
import com.vivo.upgradelibrary.common.chain.ResponseChain;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class FullUpgradeFlow extends PushChainRequest {

    public FullUpgradeFlow(String tag, ChainCallback<AppUpdateInfo> callback,
                           boolean isPush, String openId, String traceId) {
        super(tag, callback, isPush, openId, traceId);
    }

    /**
     * Returns false, as ReducedUpgradeFlow does; MinimalUpgradeFlow returns true.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Steps are added in a fixed sequence; the query step receives the inherited listener, and the
     * parent's pushFlag selects the final callback step.
     */
    @Override
    public void prepare() {
        addStep(new LightUpgradeEnvCheck());
        addStep(new PushMsgCheckChain());
        addStep(new NotificationCheck());
        // shouldAbortAutoCheck is read once here, when prepare runs, and the value is fixed inside
        // the step.
        addStep(new LightModeDownloadCheck(
                UpgradeManager.getInstance().shouldAbortAutoCheck()));
        addStep(new NetworkCheck());
        // This flow adds a cache check where the other two flows add DownloadStatusCheck.
        addStep(new CacheCheckHandler());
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

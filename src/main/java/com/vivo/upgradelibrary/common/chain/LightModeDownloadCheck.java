/*
 * Chain step that reconciles a download already in progress with the current request. When the
 * request flags carry bit 16, the light-mode branch runs: if the package's medium threshold reads
 * 50, it stops a running upgrade at level 2, 7, 8 or 9, and it then resets the shared upgrade
 * state in either case. Otherwise a threshold of 50 posts message 6 with the update info and
 * argument 4 to the main handler, and the constructor flag decides whether the chain ends there.
 */
package com.vivo.upgradelibrary.common.chain;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeController;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class LightModeDownloadCheck implements ChainHandler {
    /**
     * Set once in the constructor. When true, the non-light branch returns false after posting, so
     * no later handler runs.
     */
    private boolean stopChain;

    public LightModeDownloadCheck(boolean stopChainAfterCheck) {
        this.stopChain = stopChainAfterCheck;
    }

    @Override
    public final boolean handle(Object data, RequestThread requestThread) {
        AppUpdateInfo updateInfo = (AppUpdateInfo) data;
        if (BitFlagUtils.hasFlag(BaseRequest.requestFlags.get(), Integer.valueOf(16))) {
            // The threshold is looked up by the package name of the incoming info, so data must be
            // a non-null AppUpdateInfo or the cast or call fails.
            if (ProgressStateStore.getInstance().getMediumThreshold(updateInfo.getPkgName()) == 50) {
                UpgradeController upgradeController = ModuleBridgeManager.getInstance().getUpgradeConfig();
                if (upgradeController != null) {
                    if (upgradeController.getUpgradeLevel() == 2
                            || upgradeController.getUpgradeLevel() == 7
                            || upgradeController.getUpgradeLevel() == 8
                            || upgradeController.getUpgradeLevel() == 9) {
                        UpgradeController config = ModuleBridgeManager.getInstance().getUpgradeConfig();
                        if (config != null) {
                            UpgradeLog.info("CheckDownloadChain", "silent downloading , this is light mode , stop other silent downloading " + requestThread.getThreadId());
                            config.stopUpgrade();
                        }
                    }
                }
            }

            // Reached in light mode whether or not anything was stopped, and that branch always
            // continues the chain.
            ExtendUtils2.resetUpgradeState();
            UpgradeLog.debug("CheckDownloadChain", "light mode , unRegisterAllSilentTiming");
        } else {
            if (ProgressStateStore.getInstance().getMediumThreshold(updateInfo.getPkgName()) == 50) {
                requestThread.postToMainHandler(6, updateInfo, 4);
                if (stopChain) {
                    return false;
                }
            }
        }

        return true;
    }
}

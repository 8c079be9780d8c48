/*
 * Chain step for user-driven requests that always continues the chain. If the package's medium
 * threshold is 50, it posts message 6 to the main handler and stops an active upgrade at level 2,
 * 7, 8, 9 or 10; level 10 is included here, unlike in the light-mode check. The shared upgrade
 * state is reset on every call, whatever the threshold.
 */
package com.vivo.upgradelibrary.common.chain;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeController;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class ManualModeDownloadCheck implements ChainHandler {

    @Override
    public final boolean handle(Object data, RequestThread requestThread) {
        AppUpdateInfo updateInfo = (AppUpdateInfo) data;
        if (ProgressStateStore.getInstance().getMediumThreshold(updateInfo.getPkgName()) == 50) {
            requestThread.postToMainHandler(6, updateInfo, 4);

            UpgradeController upgradeController = ModuleBridgeManager.getInstance().getUpgradeConfig();
            if (upgradeController != null
                    && (upgradeController.getUpgradeLevel() == 2
                    || upgradeController.getUpgradeLevel() == 7
                    || upgradeController.getUpgradeLevel() == 8
                    || upgradeController.getUpgradeLevel() == 9
                    || upgradeController.getUpgradeLevel() == 10)) {
                UpgradeController config = ModuleBridgeManager.getInstance().getUpgradeConfig();
                if (config != null) {
                    UpgradeLog.info("CheckDownloadChainManual", "silent downloading , this is user mode , stop silent downloading " + requestThread.getThreadId());
                    config.stopUpgrade();
                }
            }
        }

        // Sits outside the threshold test, so even a request with nothing in progress clears the
        // upgrade state before the next handler.
        ExtendUtils2.resetUpgradeState();
        UpgradeLog.debug("CheckDownloadChainManual", "manual mode , unRegisterAllSilentTiming");
        return true;
    }
}

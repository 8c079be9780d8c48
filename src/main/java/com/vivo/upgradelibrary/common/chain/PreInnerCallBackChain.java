/*
 * Passes the update result straight to UpgradeManager.doUpdate, together with the request thread's
 * exit callback, and returns true. Before that, level 9 is lowered to level 1 on the passed object
 * itself.
 */
package com.vivo.upgradelibrary.common.chain;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 前回调
 */
public final class PreInnerCallBackChain implements ChainHandler {

    @Override
    public final boolean handle(Object object, RequestThread requestThread) {
        final AppUpdateInfo appinfo = (AppUpdateInfo) object;
        UpgradeLog.info("PreInnerCallBackChain", "PreInnerCallBackChain work");

        OnExitApplicationCallback onExitApplicationCallback = requestThread
                .getExitCallback();

        // appinfo is read without a null check, so the caller must supply a non-null
        // AppUpdateInfo.
        if (appinfo.level == 9) {
            UpgradeLog.info("PreInnerCallBackChain",
                    "PreInnerCallBackChain mode can not use level-9, downUpgrade level-1");
            appinfo.level = 1;
        }
        UpgradeManager.getInstance().doUpdate(appinfo, onExitApplicationCallback, null, true);
        return true;
    }

}

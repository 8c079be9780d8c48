/*
 * Post-processes a query response and always returns true. Unless flag 67108864 or 8 is set, it
 * stores the info and records the active network type. It then adjusts the update level, reports a
 * start event, and adjusts the download file name. Finally it sets isSlient from the level as
 * adjusted.
 */
package com.vivo.upgradelibrary.common.chain;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.patch.PatchManager;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.common.request.AppRequestManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;

/**
 * Handling server responses
 */
public final class ResponseChain implements ChainHandler {

    @Override
    public final boolean handle(Object object, RequestThread requestThread) {
        final AppUpdateInfo appinfo = (AppUpdateInfo) object;

        // Both bits must be absent, for example flags 16 store the info while flags 8 skip it.
        if (!BitFlagUtils.hasFlag(BaseRequest.requestFlags.get(), 67108864) &&
                !BitFlagUtils.hasFlag(BaseRequest.requestFlags.get(), 8)) {
            AppRequestManager.getInstance().setUpdateInfo(appinfo);
            NetworkStateHolder.isReady();
            NetworkStateHolder.setNetworkType(NetworkHelperUtils.getActiveNetworkType(ModuleBridgeManager.getInstance().getContext()));
        }

        ExtendUtils2.adjustUpdateLevel(appinfo);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("d_param1", ModuleBridgeManager.getInstance().getAppDir());
        map.put("d_param2", String.valueOf(appinfo.originalLevel));
        // d_param4 is "0" when patch is empty, for example after QueryRequestChain cleared a
        // failed patch; otherwise it is the patcher config value.
        String param4 = TextUtils.isEmpty(appinfo.patch) ?
                "0" : PatchManager.getInstance().getPatcher().getConfigValue();
        map.put("d_param4", param4);
        appinfo.getPkgName();
        ExtendUtils.reportStartEvent("00022|165", String.valueOf(appinfo.vercode),
                String.valueOf(appinfo.level), ExtendUtils.getUpdateType(appinfo),
                        String.valueOf(appinfo.originalLevel), map);

        ExtendUtils.adjustDownloadFileName(appinfo);

        UpgradeLog.info("ResponseChain", "adjustUpdateLevel original doDownload is isSlient " +
                appinfo.isSlient);
        // Runs after adjustUpdateLevel, so the adjusted level, not originalLevel, decides. Levels
        // 2, 7, 8, 9 and 10 become silent, and any other, for example 1, does not.
        switch (appinfo.level) {
            case 7:
            case 2:
            case 8:
            case 9:
            case 10:
                appinfo.isSlient = true;
                break;
            default:
                appinfo.isSlient = false;
                break;
        }
        UpgradeLog.info("ResponseChain", "adjustUpdateLevel adjust doDownload is isSlient " + appinfo.isSlient);

        return true;
    }

}

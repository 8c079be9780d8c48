/*
 * Prepares a query result before it is passed on. Depending on its stat, it may show event
 * resource 34, or clean the upgrade files and reset the upgrade state. It then sets needUpdate and
 * willShowDialog and queues the object on the request thread. Stats 303 and 300 leave both flags
 * as they arrived, stat 210 sets needUpdate and picks willShowDialog by level, and every other
 * stat clears both flags. A null result skips all of this but is still queued, and handle always
 * returns true.
 */
package com.vivo.upgradelibrary.common.chain;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.request2.RequestThread;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 前回调
 */
public final class PreCallBackChain implements ChainHandler {

    @Override
    public final boolean handle(Object object, RequestThread requestThread) {
        final AppUpdateInfo appinfo = (AppUpdateInfo) object;
        UpgradeLog.info("PreCallBackChain", "PreCallBackChain work");
        UpgradeLog.info("PreCallBackChain", "doBeforeUpdate");

        if (appinfo != null) {
            switch (appinfo.stat) {
                case 303:
                case 300:
                    // For stats 303 and 300, event resource 34 is shown only when the shared
                    // request flags carry bit 67108864; the update flags are left untouched.
                    if (BitFlagUtils
                            .hasFlag(BaseRequest.requestFlags.get(), 67108864)) {
                        ModuleBridgeManager.getInstance().getEventReporter()
                                .showResId(ModuleBridgeManager.getInstance().getContext(), 34);
                    }
                    break;
                case 200:
                    // For stat 200, the upgrade files are cleaned, passing whether flag 67108864
                    // is set, and the upgrade state is reset. Both update flags are then cleared
                    // below, because 200 is neither 303, 300 nor 210.
                    ExtendUtils2.cleanUpgradeFiles(BitFlagUtils
                            .hasFlag(BaseRequest.requestFlags.get(),
                                    67108864));
                    ExtendUtils2.resetUpgradeState();

                    UpgradeLog.info("PreCallBackChain",
                            "now LATEST_VERSION , unRegisterAllSilentTiming ");
                    break;
                default:
                    break;
            }

            // error states keep the update flags unchanged
            if (appinfo.stat != 303 && appinfo.stat != 300) {
                // Every stat other than 210 falls here, for example 200 or any unlisted value.
                // Both needUpdate and willShowDialog become false.
                if (appinfo.stat != 210) {
                    appinfo.needUpdate = false;
                    appinfo.willShowDialog = false;
                    UpgradeLog.info("PreCallBackChain",
                            "doBeforeUpdate appinfo.needUpdate: " + appinfo.needUpdate
                                    + " appinfo.willShowDialog " + appinfo.willShowDialog);
                } else {
                    appinfo.needUpdate = true;
                    // For stat 210, needUpdate is always true and the level decides whether the
                    // dialog will show.
                    switch (appinfo.level) {
                        case 2:
                        case 7:
                        case 8:
                        case 9:
                        case 10: {

                            // Builds the expected download path, for example filename "app" gives
                            // the download path plus "app.apk". The .patch candidate is that path
                            // with ".apk" replaced by ".patch", and either file being valid turns
                            // the dialog on.
                            String saveUpgradeFilePath = PathManager.getInstance()
                                    .getDownloadPath()
                                    + appinfo.filename + ".apk";
                            appinfo.willShowDialog = PathManager.getInstance()
                                    .isFileValid(saveUpgradeFilePath)
                                    || PathManager.getInstance()
                                    .isFileValid(
                                            saveUpgradeFilePath.replace(
                                                    ".apk", ".patch"));
                        }

                        // The braced block has no break, so levels 2, 7, 8, 9 and 10 fall through
                        // to this log and break here.
                        UpgradeLog.info("PreCallBackChain",
                                "doBeforeUpdate appinfo.needUpdate: "
                                        + appinfo.needUpdate
                                        + " appinfo.willShowDialog "
                                        + appinfo.willShowDialog);
                        break;
                    default:
                        // Any other level, for example 1, always shows the dialog once stat is
                        // 210.
                        appinfo.willShowDialog = true;
                        UpgradeLog.info("PreCallBackChain",
                                "doBeforeUpdate appinfo.needUpdate: "
                                        + appinfo.needUpdate
                                        + " appinfo.willShowDialog "
                                        + appinfo.willShowDialog);
                        break;

                    }
                }
            }
        }

        // The result is queued whatever its stat, even when appinfo is null.
        requestThread.queueUpdate(appinfo);

        return true;
    }

}

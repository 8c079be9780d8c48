/*
 * Base class for UI-capable upgrade modes. Before a download starts, it checks for a network
 * connection and, when needed, for storage permission. It also gives the package's runnables
 * static access to the update info, context and main handler. startUpgrade clears the shared
 * upgrade state before running the superclass flow.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.Manifest;
import android.content.Context;
import android.os.Handler;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeTask;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeTask.UpgradeTaskBuilder;
import com.vivo.upgradelibrary.common.utils.AppUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public abstract class UiBaseUpgrade extends UpgradeTask {

    public UiBaseUpgrade(UpgradeTaskBuilder builder) {
        super(builder);
    }

    /**
     * Lets code outside the instance, such as a permission callback, resume the download with the
     * original network-tip flag.
     */
    public static void callStartDownload(UiBaseUpgrade upgrade, boolean hasNetWorkTipShown) {
        upgrade.startDownload(hasNetWorkTipShown);
    }

    /** Static accessors for the tasks and runnables of this package. */
    public static AppUpdateInfo getAppUpdateInfo(UiBaseUpgrade upgrade) {
        return upgrade.appUpdateInfo;
    }

    public static Context getContext(UiBaseUpgrade upgrade) {
        return upgrade.context;
    }

    public static Handler getHandler(UiBaseUpgrade upgrade) {
        return upgrade.mainHandler;
    }

    /**
     * 下载之前检查是否缺少外存读写权限
     */
    @Override
    public void download(boolean hasNetWorkTipShown) {
        // With no connection, the subclass hook runs and no download is attempted.
        if (!NetworkHelperUtils.isNetworkConnected(context)) {
            dealNoneNetWorkBeforeDownload();
            UpgradeLog.debug("UiBaseUpgrade", "doDownload: network unconnected...");
            return;
        }

        // Permission is requested only when all three hold: the download path is external, storage
        // access is missing, and the permission is needed.
        if (PathManager.getInstance().isDownloadPathExternal()
                && !ExtendUtils.hasStorageAccess()
                && !AppUtils.isStoragePermissionNotNeeded()) {
            DialogBridge downloadBridge = UiModuleBridge.getInstance().getDownloadBridge();
            // Without a download bridge, permission cannot be requested, so this call ends with a
            // log and no download.
            if (downloadBridge == null) {
                UpgradeLog.debug("UiBaseUpgrade", "download but cannot request storage permission");
            } else if (downloadBridge.isDialogActive() && downloadBridge.isDialogForeground()) {
                // Asked only while the dialog is both active and in the foreground. Otherwise
                // nothing happens, and startDownload is left to the UpgradeCallback after a grant.
                downloadBridge.requestStoragePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new UpgradeCallback(this, hasNetWorkTipShown));
            }
        } else {
            startDownload(hasNetWorkTipShown);
        }
    }

    @Override
    public void startUpgrade() {
        // The reset must come before super.startUpgrade so the new run does not see the previous
        // run's state.
        ExtendUtils2.resetUpgradeState();
        super.startUpgrade();
    }
}

/*
 * Runs a background upgrade with no UI: prepareUpgrade starts the download unless a progress state
 * is already enabled for the package, and failures or cancels are only logged. Once the file is
 * downloaded or already present, applySilentInstallTimes registers one silent install trigger per
 * entry in appUpdateInfo.sic.insTime, which the request parser fills from the "sic" config. A
 * patch larger than LIMIT_PATCH_SIZE stops the upgrade before download.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeTask;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.AllPageFinishSilentTiming;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.BackgroundSilentTiming;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.CustomSilentTiming;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 轻量升级,后台下载,静默安装
 *
 */
public class LightDownloadAndSilentUpgrade extends UiBaseUpgrade {
    public static final String TAG = "LightDownloadAndSilentUpgrade";
    /**
     * 10485760 bytes, compared against appUpdateInfo.patchSize.
     */
    public static final int LIMIT_PATCH_SIZE = 10 * 1024 * 1024; // 静默下载patch的大小上限 10M

    public LightDownloadAndSilentUpgrade(UpgradeTask.UpgradeTaskBuilder builder) {
        super(builder);
        UpgradeLog.debug(TAG, "LightDownloadAndSilentUpgrade");
    }

    @Override
    public void prepareUpgrade(final boolean needToastDialog) {
        UpgradeLog.debug(TAG, "prepareUpgrade");
        // Skips the download when the progress store already reports this package as enabled.
        if (ProgressStateStore.getInstance().isEnabled(pkgName)) {
            return;
        }
        download(needToastDialog);
    }

    @Override
    public void prepareDownload(float patchSize) {
        UpgradeLog.debug(TAG, "prepareDownload");
    }

    @Override
    public void dealDownloadFileExist(String filePath) {
        super.dealDownloadFileExist(filePath);
        UpgradeLog.debug(TAG, "dealDownloadFileExist " + filePath);
        installWhenFileExist(filePath);
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        UpgradeLog.debug(TAG, "handle none network");
    }

    @Override
    public int getUpgradeLevel() {
        // Level 10 identifies this background mode to callers.
        return 10;
    }

    @Override
    public void installAfterDownload(String apkPath) {
        super.installAfterDownload(apkPath);
        UpgradeLog.debug(TAG, "installAfterDownload");
        applySilentInstallTimes();
    }

    @Override
    public void installWhenFileExist(String filePath) {
        super.installWhenFileExist(filePath);
        UpgradeLog.debug(TAG, "installWhenFileExist " + filePath);
        applySilentInstallTimes();
    }

    @Override
    public void onDownloadCancel() {
        UpgradeLog.debug(TAG, "onDownloadCanceled");
        // 不需要ui提示
    }

    @Override
    public void onDownloadFailed(DownloadState state) {
        if (state == null) {
            UpgradeLog.debug(TAG, "download state is null");
            return;
        }
        UpgradeLog.debug(TAG, "onDownloadFailed:" + state.getMsg()
                + " code:" + state.getCode());
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        UpgradeLog.debug(TAG, "onDownloadSuccess: file path is " + filePath);
        installAfterDownload(filePath);
    }

    @Override
    public void onProgressUpdate(float percent, boolean finished) {

    }

    @Override
    public boolean checkCanContinueUpgrade() {
        // A patch of 10485761 bytes is refused and triggers async cleanup; exactly 10485760 is
        // allowed.
        if (appUpdateInfo != null && appUpdateInfo.patchSize > LIMIT_PATCH_SIZE) {
            UpgradeLog.debug(TAG, "patch size over limit");
            PathManager.getInstance().startCleanupAsync();
            return false;
        }
        return true;
    }

    private void applySilentInstallTimes() {
        // With no install-time config, nothing is registered and this class installs nothing.
        if (appUpdateInfo == null || appUpdateInfo.sic == null
                || appUpdateInfo.sic.insTime == null || appUpdateInfo.sic.insTime.size() == 0) {
            // 配置为空
            return;
        }
        // Null entries are skipped, and several entries register several triggers.
        for (AppUpdateInfo.SilentInstallConfig.InstallTime it : appUpdateInfo.sic.insTime) {
            if (it == null) {
                continue;
            }
            runSilentTiming(it.insTiming, it.insExtra);
        }
    }

    /**
     * Timing 1 registers a background trigger with insExtra seconds turned into milliseconds (30
     * becomes 30000). Timing 2 registers a trigger for when all pages finish. Timing 3 hands a
     * custom trigger to UiModuleBridge as the silent install listener. Any other value is ignored.
     */
    private void runSilentTiming(int insTiming, int insExtra) {
        switch (insTiming) {
            case 1:
                BackgroundSilentTiming timing =
                        new BackgroundSilentTiming(appUpdateInfo, insExtra * 1000, true);
                timing.register(context);
                break;

            case 2:
                AllPageFinishSilentTiming silentTiming =
                        new AllPageFinishSilentTiming(appUpdateInfo, false);
                silentTiming.register(context);
                break;

            case 3:
                CustomSilentTiming customTiming =
                        new CustomSilentTiming(appUpdateInfo, true);
                UiModuleBridge.getInstance().setSilentInstallListener(customTiming);
                break;

            default:
                break;
        }
    }

}

/*
 * Drives a mandatory upgrade in which every prompt is a force dialog wired to
 * exitApplicationCallback, and download failure codes map to matching error dialogs. A downloaded
 * file and an already-present file both end in installAfterDownload. When silent install is
 * possible, it tries the silent, app store and fallback installers in that order, then sends the
 * user to the home screen. Otherwise it goes straight to the fallback installer.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.content.Intent;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeTask;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.upgrademode.install.FallbackInstaller;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.normal.upgrademode.install.AppStoreInstall;

/**
 * 强制升级
 *
 */
public class ForceUpgrade extends UiBaseUpgrade {
    public static final String TAG = "ForceUpgrade";
    /**
     * Shows every dialog and status message this mode uses, not only the error ones.
     */
    private NormalUpgradeDialogHelper downloadErrorHandler;
    protected SilentInstall primaryInstaller;
    // installer处理
    private AppStoreInstall backupInstaller;
    protected FallbackInstaller fallbackInstaller;

    /**
     * The installers and dialog helper read context and appUpdateInfo, so they must be built after
     * the super constructor.
     */
    public ForceUpgrade(UpgradeTask.UpgradeTaskBuilder builder) {
        super(builder);
        this.backupInstaller = new AppStoreInstall(context, appUpdateInfo);
        this.primaryInstaller = new SilentInstall(context, appUpdateInfo);
        this.fallbackInstaller = new FallbackInstaller(context, appUpdateInfo);
        downloadErrorHandler = new NormalUpgradeDialogHelper(context, this);
        UpgradeLog.debug(TAG, "ForceUpgrade constructor");
    }

    @Override
    public void prepareUpgrade(boolean needToastDialog) {
        UpgradeLog.debug(TAG, "prepareUpgrade");
        downloadErrorHandler.showForceRemindUpgradeDialog(exitApplicationCallback);
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        // Force mode never aborts the upgrade at this check.
        return true;
    }

    @Override
    public void prepareDownload(float patchSize) {
        UpgradeLog.debug(TAG, "prepareDownload");
        downloadErrorHandler.showForceDownloadProgressDialog(patchSize, exitApplicationCallback);
        // Download bridge state 6 is sent after the progress dialog is shown.
        UiModuleBridge.getInstance().getDownloadBridge().notifyState(
                6, "");
    }

    @Override
    public void dealDownloadFileExist(String filePath) {
        super.dealDownloadFileExist(filePath);
        UpgradeLog.debug(TAG, "dealDownloadFileExist");
        downloadErrorHandler.showForceFileExistDialog(filePath, exitApplicationCallback);
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        UpgradeLog.debug(TAG, "handle none network");
        downloadErrorHandler.reportDialogStatus(ExtendUtils2.getLocalizedString(63), 1);
    }

    @Override
    public int getUpgradeLevel() {
        // Level 3 identifies the forced mode to callers.
        return 3;
    }

    @Override
    public void installAfterDownload(String filePath) {
        super.installAfterDownload(filePath);
        if (SilentInstallChecker.canInstallSilently()) {
            installByorder(filePath);
            // 回到桌面
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // FLAG_ACTIVITY_NEW_TASK lets the home intent start from a context that may not be an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            ExtendUtils.startActivitySafely(context, intent);
            UpgradeLog.debug(TAG, "backToDeskTop success ");
        } else {
            fallbackInstaller.installPackage(filePath, -1, false);
        }
    }

    @Override
    public void installByorder(String filePath) {
        super.installByorder(filePath);

        // Status 51 is shown before installing, and only when the silent or app store installer
        // reports it can install.
        if (primaryInstaller.canInstall() || backupInstaller.canInstall()) {
            downloadErrorHandler.reportDialogStatus(
                    ExtendUtils2.getLocalizedString(51), 51);
        }

        // Each installPackage returning false hands the file to the next installer in the chain.
        if (!primaryInstaller.installPackage(filePath, -1, false)) {
            if (!backupInstaller.installPackage(filePath, -1, false)) {
                fallbackInstaller.installPackage(filePath, -1, false);
            }
        }
    }

    @Override
    public void installWhenFileExist(String filePath) {
        super.installWhenFileExist(filePath);
        UpgradeLog.debug(TAG, "installWhenFileExist " + filePath);
        // An existing file follows the same install path as a fresh download.
        installAfterDownload(filePath);
    }

    @Override
    public void onDownloadCancel() {
        UpgradeLog.debug(TAG, "onDownloadCancel");
        // Cancelling a forced download exits the app.
        ExtendUtils2.exitApp(false, exitApplicationCallback);
    }

    @Override
    public void onDownloadFailed(DownloadState state) {
        if (state == null) {
            return;
        }
        UpgradeLog.debug(TAG, "onDownloadFailed:" + state.getMsg()
                + " code:" + state.getCode());
        int code = state.getCode();
        // Code 1 means network, 2 server, 3 low disk, 21 patch combine and 23 install failure
        // after download; other codes are only logged. State 10 is sent for every non-null state.
        switch (code) {
            case 1:
                downloadErrorHandler.showForceNetErrorDialog(exitApplicationCallback);
                break;
            case 2:
                downloadErrorHandler.showServerErrorDialog(exitApplicationCallback);
                break;
            case 3:
                downloadErrorHandler.showForceLowDiskDialog(exitApplicationCallback);
                break;
            case 21:
                downloadErrorHandler.showForcePatchCombineErrorDialog(exitApplicationCallback);
                break;
            case 23:
                UpgradeLog.debug(TAG, "onDownloadSuccess, but " + state.getMsg());
                downloadErrorHandler.showForceInstallErrorDialog(exitApplicationCallback);
                break;
            default:
                UpgradeLog.debug(TAG, "downloadFailed" + state.toString());
        }
        UiModuleBridge.getInstance().getDownloadBridge().notifyState(
                10, null);
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        UpgradeLog.debug(TAG, "onDownloadSuccess " + filePath);
        installAfterDownload(filePath);
    }

    @Override
    public void onProgressUpdate(float percent, boolean canUpdate) {
        // Progress is pushed only while the bridge exists and its dialog is both active and in the
        // foreground.
        if (UiModuleBridge.getInstance().getDownloadBridge() != null && UiModuleBridge.getInstance
                ().getDownloadBridge().isDialogActive() && UiModuleBridge.getInstance()
                .getDownloadBridge().isDialogForeground()) {
            UpgradeDialogHelper.updateDownloadPercent(percent);
        }
    }
}

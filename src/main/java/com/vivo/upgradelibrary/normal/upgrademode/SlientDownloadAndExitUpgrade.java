/*
 * Runs the download-then-install mode (level 7): the package is downloaded silently through the
 * base class, and when the file is present, installation runs on a thread pool through
 * SilentDownloadRunnable. installByorder tries the installers in order: silent first, then app
 * store, then the fallback. All of them are built in the constructor from the same context and
 * update info. Static getters expose the app store installer and the dialog helper to code that
 * only holds the upgrade object.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeTask;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.upgrademode.install.FallbackInstaller;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.normal.upgrademode.install.AppStoreInstall;
import com.vivo.upgradelibrary.utils.ThreadPool;

public class SlientDownloadAndExitUpgrade extends UiBaseUpgrade {

    public static final String TAG = "SlientDownloadAndExitUpgrade";
    /**
     * The primary and fallback installers are protected so subclasses can reach them; the other
     * two are reachable only through the static getters.
     */
    protected SilentInstall primaryInstaller;
    private AppStoreInstall normalInstaller;
    protected FallbackInstaller fallbackInstaller;
    private NormalUpgradeDialogHelper errorNotifier;

    public static AppStoreInstall getNormalInstaller(SlientDownloadAndExitUpgrade upgrade) {
        return upgrade.normalInstaller;
    }

    public static NormalUpgradeDialogHelper getErrorNotifier(SlientDownloadAndExitUpgrade upgrade) {
        return upgrade.errorNotifier;
    }

    public SlientDownloadAndExitUpgrade(UpgradeTask.UpgradeTaskBuilder builder) {
        super(builder);
        UpgradeLog.debug(TAG, TAG + " constructor");
        // These rely on context and appUpdateInfo already being set by super(builder).
        normalInstaller = new AppStoreInstall(context, appUpdateInfo);
        primaryInstaller = new SilentInstall(context, appUpdateInfo);
        fallbackInstaller = new FallbackInstaller(context, appUpdateInfo);
        errorNotifier = new NormalUpgradeDialogHelper(context, this);
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        // This mode never blocks continuing the upgrade.
        return true;
    }

    @Override
    public int getUpgradeLevel() {
        return 7;
    }

    @Override
    public void onDownloadSuccess(String downloadPath) {
        // Only logs here; installation starts from installAfterDownload or installWhenFileExist.
        UpgradeLog.debug(TAG, "onDownloadSuccess: file path is " + downloadPath);
    }

    @Override
    public void onDownloadFailed(DownloadState downloadState) {
        if (downloadState == null) {
            UpgradeLog.debug(TAG, "download state is null");
            return;
        }

        // The failure code is handled before it is logged.
        onPatchCombineFailed(downloadState.getCode());

        UpgradeLog.debug(TAG, "onDownloadFailed:" + downloadState.getMsg()
                + " code:" + downloadState.getCode());
    }

    @Override
    public void onDownloadCancel() {
        UpgradeLog.debug(TAG, "onDownloadCanceled");
    }

    @Override
    public void installAfterDownload(String downloadPath) {
        super.installAfterDownload(downloadPath);
        UpgradeLog.debug(TAG, "installAfterDownload");
    }

    @Override
    public void dealDownloadFileExist(String downloadPath) {
        super.dealDownloadFileExist(downloadPath);
        UpgradeLog.debug(TAG, "dealDownloadFileExist");

        // An ignored version leaves the existing file untouched and starts no install.
        if (ExtendUtils.DialogIgnore.isIgnored(appUpdateInfo)) {
            UpgradeLog.debug(TAG, "file exist but upgrade is stop because Ignore Version");
        } else {
            installWhenFileExist(downloadPath);
        }
    }

    @Override
    public void installWhenFileExist(String filePath) {
        super.installWhenFileExist(filePath);
        UpgradeLog.debug(TAG, "installWhenFileExist " + filePath);
        // The install runs on the shared executor, not on the calling thread.
        ThreadPool.getExecutor().execute(new SilentDownloadRunnable(this, filePath));
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        UpgradeLog.debug(TAG, "handle none network");
    }

    @Override
    public void installByorder(String filePath) {
        // When silent install is not possible, the other two installers are skipped and the
        // fallback is used directly.
        if (!SilentInstallChecker.canInstallSilently()) {
            fallbackInstaller.installPackage(filePath, -1, false);
        } else {
            // Status 51 is reported, with its localized text, only when one of the first two
            // installers says it can install.
            if (primaryInstaller.canInstall() || normalInstaller.canInstall()) {
                errorNotifier.reportDialogStatus(
                        ExtendUtils2.getLocalizedString(51),
                        51);
            }

            // Short-circuit order: the app store is tried only if silent install returns false,
            // and the fallback only if both return false. For example, silent false and store true
            // returns here and skips the fallback.
            if (primaryInstaller.installPackage(filePath, -1, false)
                    || normalInstaller.installPackage(filePath, -1, false)) {
                return;
            }

            fallbackInstaller.installPackage(filePath, -1, false);
        }
    }

    @Override
    public void onProgressUpdate(float progress, boolean done) {
    }

    @Override
    public void prepareDownload(float progree) {
        UpgradeLog.debug(TAG, "prepareDownload");
    }

    @Override
    public void prepareUpgrade(boolean isExistAutoDownload) {
        UpgradeLog.debug(TAG, "prepareUpgrade");
        // Passes the flag unchanged to the base silent download, tagged with TAG.
        silentDownload(TAG, isExistAutoDownload);
    }
}

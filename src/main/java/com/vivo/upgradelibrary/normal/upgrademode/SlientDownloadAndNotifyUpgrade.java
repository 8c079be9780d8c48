/*
 * Upgrade handler at level 2. It downloads in the background and, once a file exists, installs it
 * off the main thread through NotifyUpgradeSilentInstallTask. Its three installers are built in
 * the constructor from the context and update info set by the superclass. installByorder tries
 * them in a fixed order. Progress and success callbacks only log, so the install starts from the
 * file-exists path, not from onDownloadSuccess.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeTask.UpgradeTaskBuilder;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.upgrademode.install.FallbackInstaller;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.normal.upgrademode.install.AppStoreInstall;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

/**
 * 后台下载，后台安装回调方式的升级处理器
 *
 */
public class SlientDownloadAndNotifyUpgrade extends UiBaseUpgrade {

    public static final String TAG = "SlientDownloadAndNotifyUpgrade";

    /**
     * Reports dialog status before installByorder starts an install.
     */
    private NormalUpgradeDialogHelper installTipNotifier;

    private AppStoreInstall normalInstaller;
    /**
     * First installer tried by installByorder; subclasses can reach it.
     */
    protected SilentInstall packageInstaller;
    /**
     * Last resort in installByorder, used only after both other installers return false.
     */
    protected FallbackInstaller systemInstaller;

    public SlientDownloadAndNotifyUpgrade(UpgradeTaskBuilder builder) {
        super(builder);
        UpgradeLog.debug(TAG, "SlientDownloadAndNotifyUpgrade constructor");
        // Must run after super(builder), because the installers read context and appUpdateInfo
        // from the superclass.
        normalInstaller = new AppStoreInstall(context, appUpdateInfo);
        packageInstaller = new SilentInstall(context, appUpdateInfo);
        systemInstaller = new FallbackInstaller(context, appUpdateInfo);
        installTipNotifier = new NormalUpgradeDialogHelper(context, this);
    }

    /**
     * Static accessors that let the runnables in this package reach private state.
     */
    public static AppUpdateInfo getAppUpdateInfo(SlientDownloadAndNotifyUpgrade upgrade) {
        return upgrade.appUpdateInfo;
    }

    public static AppStoreInstall getNormalInstaller(SlientDownloadAndNotifyUpgrade upgrade) {
        return upgrade.normalInstaller;
    }

    public static NormalUpgradeDialogHelper getInstallTipNotifier(SlientDownloadAndNotifyUpgrade upgrade) {
        return upgrade.installTipNotifier;
    }

    @Override
    public void prepareDownload(float fileSize) {
        UpgradeLog.debug(TAG, "prepareDownload");
    }

    @Override
    public void onProgressUpdate(float progress, boolean isStopped) {

    }

    @Override
    public void onDownloadSuccess(String filePath) {
        // Only logs; nothing is installed from this callback.
        UpgradeLog.debug(TAG, "onDownloadSuccess: file path is " + filePath);
    }

    @Override
    public void onDownloadFailed(DownloadState state) {
        if (state == null) {
            UpgradeLog.debug(TAG, "download state is null");
            return;
        }
        int code = state.getCode();
        // Every failure code goes to onPatchCombineFailed, not just a patch code; for example,
        // code 3 is forwarded as 3.
        onPatchCombineFailed(code);
        UpgradeLog.debug(TAG, "onDownloadFailed:" + state.getMsg() + " code:" + code);
    }

    @Override
    public void dealDownloadFileExist(String filePath) {
        // When progress state is enabled for this package, all file-exist handling is skipped,
        // including the superclass step.
        if (ProgressStateStore.getInstance().isEnabled(PackageInfoManager.getInstance().getPackageName())) {
            return;
        }
        super.dealDownloadFileExist(filePath);
        // Runs after the superclass step, so an ignored version still gets the base handling but
        // is not installed.
        if (ExtendUtils.DialogIgnore.isIgnored(appUpdateInfo)) {
            UpgradeLog.debug(TAG, "file exist but upgrade is stop because Ignore Version");
            return;
        }
        UpgradeLog.debug(TAG, "dealDownloadFileExist");
        installWhenFileExist(filePath);
    }

    @Override
    public void prepareUpgrade(boolean hasNetWorkTipShown) {
        UpgradeLog.debug(TAG, "prepareUpgrade");
        silentDownload(TAG, hasNetWorkTipShown);
    }

    @Override
    public int getUpgradeLevel() {
        return 2;
    }

    @Override
    public void installWhenFileExist(String filePath) {
        super.installWhenFileExist(filePath);
        UpgradeLog.debug(TAG, "installWhenFileExist " + filePath);
        // Installation runs on the shared thread pool, so this method returns at once.
        ThreadPool.getExecutor().execute(new NotifyUpgradeSilentInstallTask(this, filePath));
    }

    @Override
    public void installAfterDownload(String filePath) {
        super.installAfterDownload(filePath);
        UpgradeLog.debug(TAG, "installAfterDownload");
    }

    @Override
    public void onDownloadCancel() {
        UpgradeLog.debug(TAG, "onDownloadCanceled");
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        UpgradeLog.debug(TAG, "handle none network");
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        // This mode never cancels for battery or other reasons.
        return true;
    }

    @Override
    public void installByorder(String apkPath) {
        if (packageInstaller.canInstall() || normalInstaller.canInstall()) {
            // The dialog status is reported once, before any install attempt, and only if the
            // first or second installer says it can install.
            installTipNotifier.reportDialogStatus(ExtendUtils2.getLocalizedString(51), 51);
        }
        // The && short-circuits: normalInstaller runs only when packageInstaller returns false,
        // and systemInstaller only when both return false.
        if (!packageInstaller.installPackage(apkPath, -1, false) && !normalInstaller.installPackage(apkPath, -1, false)) {
            systemInstaller.installPackage(apkPath, -1, false);
        }
    }
}

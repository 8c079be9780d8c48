/*
 * Install mode that hands a downloaded apk to an app store service. startInstall validates the
 * request, checks the mode through canInstall, then runs checkAndInstall either inline or on the
 * shared thread pool. checkAndInstall verifies the file through PathManager, copies it into the
 * upgrade directory when it is not already on external storage, and asks AppStoreInstallHelper to
 * install it. isReady and isModeAvailable are this mode's overrides of BaseInstall's checks.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.upgrademode.install.BaseInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallRequest;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.appstore.AppStoreInstallHelper;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.io.File;
import java.util.concurrent.ExecutorService;

public final class AppStoreInstall extends BaseInstall {
    /**
     * Lets AppStoreInstallTask reach the private checkAndInstall from the worker thread.
     */
    public static boolean runCheckAndInstall(AppStoreInstall install, InstallRequest request) {
        return install.checkAndInstall(request);
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.BaseInstall
    public boolean isReady() {
        // Ready only in the overseas build.
        return ExtendUtils.isOverseas();
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.BaseInstall
    public boolean isModeAvailable() {
        PathManager.getInstance();
        // Needs mounted external storage and storage access, because the apk may be copied into
        // the upgrade directory.
        return PathManager.isExternalStorageMounted() && ExtendUtils.hasStorageAccess();
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.BaseInstall
    public boolean startInstall(InstallRequest request) {
        ExecutorService executor = ThreadPool.getExecutor();
        if (TextUtils.isEmpty(request.getFilePath()) || TextUtils.isEmpty(request.getSourceId())) {
            return false;
        }
        if (!canInstall()) {
            UpgradeLog.debug("AppStoreInstall", "can not use this mode!");
            return false;
        }
        reportStep("2", request);
        // reportStep runs before this check, so the step is reported even when no update info is
        // held.
        if (this.updateInfo == null) {
            return false;
        }
        // Without an executor the install runs on the calling thread and its real result is
        // returned. With one, true only means the task was queued, and the outcome never comes
        // back here.
        if (executor == null) {
            return checkAndInstall(request);
        }
        executor.execute(new AppStoreInstallTask(this, request));
        return true;
    }

    public AppStoreInstall(Context context, AppUpdateInfo appUpdateInfo) {
        super(context, appUpdateInfo);
    }

    private boolean checkAndInstall(InstallRequest request) {
        PathManager.getInstance();
        AppUpdateInfo appUpdateInfo = this.updateInfo;
        // The returned value is used as the apk path from here on; null means the check failed.
        String computeSha256 = PathManager.computeSha256(appUpdateInfo, request.getFilePath());
        // On failure the file is deleted so it is not reused, and the progress high threshold is
        // set to 90 instead of the 80 used on success.
        if (computeSha256 == null) {
            UpgradeLog.debug("AppStoreInstall", "checkMd5 error before install");
            PathManager.getInstance().deleteFile(request.getFilePath());
            ProgressStateStore.getInstance().setHighThreshold(this.pkgName, 90);
            return false;
        }
        ProgressStateStore.getInstance().setHighThreshold(this.pkgName, 80);
        PathManager.getInstance();
        // Only a path outside external storage is copied, and only when the external directory is
        // writable; otherwise the original path is passed on unchanged.
        if (!PathManager.isExternalPath(computeSha256)) {
            PathManager.getInstance();
            if (PathManager.isExternalDirWritable()) {
                // Copy the apk to the upgrade directory so the app store can read it
                File file = new File(computeSha256);
                PathManager.getInstance();
                String upgradePath = PathManager.getUpgradePath();
                StringBuilder sb = new StringBuilder();
                sb.append(upgradePath);
                AppUpdateInfo appUpdateInfo2 = this.updateInfo;
                // The target is the upgrade path concatenated directly with updateInfo.filename;
                // no separator is added here.
                sb.append(appUpdateInfo2.filename);
                File file2 = new File(sb.toString());
                PathManager.copyFile(file, file2);
                computeSha256 = file2.getAbsolutePath();
            }
        }
        // The result only reflects whether binding to the store service succeeded. The install
        // itself is started later by InstallStatusCallback.onRegisterJoin.
        return AppStoreInstallHelper.getInstance().installApkWithStore(computeSha256);
    }
}

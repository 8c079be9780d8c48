/*
 * Single install request sent to the app store service on the single-thread executor of
 * AppStoreInstallImpl. It copies the apk path into the ApkInfo only for paths on external storage,
 * then calls installApkWithSilent with the fixed arguments true and 0. Remote and other exceptions
 * are logged and swallowed, so the caller gets no failure signal.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install.appstore;

import android.os.RemoteException;

import com.vivo.appstore.installserver.ApkInfo;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;

final class ApkInstallTask implements Runnable {
    final String apkPath;
    final ApkInfo info;
    final AppStoreInstallImpl appStoreImpl;

    public ApkInstallTask(AppStoreInstallImpl appStoreImpl, String apkPath, ApkInfo apkInfo) {
        this.appStoreImpl = appStoreImpl;
        this.apkPath = apkPath;
        this.info = apkInfo;
    }

    @Override
    public void run() {
        try {
            UpgradeLog.debug("AppStoreImpl", "apkpath is :" + this.apkPath);
            PathManager.getInstance();
            if (PathManager.isExternalPath(this.apkPath)) {
                this.info.setApkPath(this.apkPath);
            }
            AppStoreInstallImpl.getService(this.appStoreImpl).installApkWithSilent(this.info, true, 0);
        } catch (RemoteException e) {
            UpgradeLog.error("AppStoreImpl", "onStartInstall RemoteException Exception:" + e);
        } catch (Exception e) {
            UpgradeLog.error("AppStoreImpl", "onStartInstall Exception Exception:" + e);
        }
    }
}

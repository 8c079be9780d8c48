/*
 * Binder callback that the app store service calls with registration, progress and error events
 * for an AppStoreInstallImpl. Registration marks the store usable and, for silent requests with a
 * stored path, starts the install. Progress events are only logged. Errors are translated through
 * the service and logged, and then the binding is dropped.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install.appstore;

import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.appstore.installserver.IApkInstallStatusCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;

final class InstallStatusCallback extends IApkInstallStatusCallback.Stub {
    final AppStoreInstallImpl appStoreImpl;

    public InstallStatusCallback(AppStoreInstallImpl appStoreImpl) {
        this.appStoreImpl = appStoreImpl;
    }

    @Override // com.vivo.appstore.installserver.IApkInstallStatusCallback
    public void onRegisterJoin() {
        // Set before the path check, so any registration marks the store usable, including one
        // with no stored path.
        this.appStoreImpl.setAppStoreUsable(true);
        if (TextUtils.isEmpty(AppStoreInstallImpl.getApkPath(this.appStoreImpl))) {
            UpgradeLog.debug("AppStoreImpl", "apkPath is null ");
            return;
        }
        UpgradeLog.debug("AppStoreImpl", "接收到已经注册成功的回调，可以启动安装 :" + AppStoreInstallImpl.isSilent(this.appStoreImpl));
        // Only a silent binding installs here; connect() binds with silent false, so it registers
        // without installing.
        if (AppStoreInstallImpl.isSilent(this.appStoreImpl)) {
            AppStoreInstallImpl appStoreInstallImpl = this.appStoreImpl;
            AppStoreInstallImpl.startInstall(appStoreInstallImpl, AppStoreInstallImpl.getApkPath(appStoreInstallImpl));
        }
    }

    @Override // com.vivo.appstore.installserver.IApkInstallStatusCallback
    public void onInstallStatusChanged(String apkPath, int status, int source) {
        String statusText = null;
        // Codes 1000, 1001 and 1002 map to fixed log labels, and any other code logs the label as
        // null.
        switch (status) {
            case 1000:
                statusText = "安装前校验";
                break;
            case 1001:
                statusText = "安装中";
                break;
            case 1002:
                statusText = "安装成功";
                break;
        }
        UpgradeLog.debug("AppStoreImpl", "apkpath: " + apkPath + " source: " + source + "\n安装状态: " + statusText);
    }

    @Override // com.vivo.appstore.installserver.IApkInstallStatusCallback
    public void onInstallError(String apkPath, int errorCode, int source) {
        String errorText;
        boolean installFailed = false;
        boolean verifyFailed = false;
        // With no service the error cannot be translated, so a fixed message is logged and both
        // failure flags stay false.
        if (AppStoreInstallImpl.getService(this.appStoreImpl) == null) {
            errorText = "远程服务可能已经断开连接";
        } else {
            // Each remote query has its own try, so one failing call does not stop the others; its
            // text falls back to a fixed message and its flag stays false.
            try {
                errorText = AppStoreInstallImpl.getService(this.appStoreImpl).transformError(errorCode);
            } catch (RemoteException e) {
                UpgradeLog.error("AppStoreImpl", "onInstallError Exception:" + e);
                errorText = "调用远程服务异常";
            }
            try {
                verifyFailed = AppStoreInstallImpl.getService(this.appStoreImpl).isVerifyFailed(errorCode);
            } catch (RemoteException e) {
                UpgradeLog.error("AppStoreImpl", "onInstallError Exception:" + e);
            }
            try {
                installFailed = AppStoreInstallImpl.getService(this.appStoreImpl).isInstallFailed(errorCode);
            } catch (RemoteException e) {
                UpgradeLog.error("AppStoreImpl", "onInstallError Exception:" + e);
            }
        }
        UpgradeLog.debug("AppStoreImpl", "apkpath: " + apkPath + "\nsource: " + source + "\n错误码: " + errorText + "\n校验阶段失败: " + verifyFailed + "\n安装阶段失败: " + installFailed);
        // Every error ends the binding, so a new install needs another bindAppStore call.
        this.appStoreImpl.disconnect();
    }
}

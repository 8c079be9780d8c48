package com.vivo.upgradelibrary.normal.upgrademode.install.appstore;

import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.appstore.installserver.IApkInstallStatusCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;

/**
 * Binder callback from the store service. It starts the install on registration and logs progress
 * and errors.
 */
final class InstallStatusCallback extends IApkInstallStatusCallback.Stub {
    final AppStoreInstallImpl appStoreImpl;

    public InstallStatusCallback(AppStoreInstallImpl appStoreImpl) {
        this.appStoreImpl = appStoreImpl;
    }

    @Override // com.vivo.appstore.installserver.IApkInstallStatusCallback
    public void onRegisterJoin() {
        // A successful registration marks the store usable again, even when there is no apk to
        // install.
        this.appStoreImpl.setAppStoreUsable(true);
        if (TextUtils.isEmpty(AppStoreInstallImpl.getApkPath(this.appStoreImpl))) {
            UpgradeLog.debug("AppStoreImpl", "apkPath is null ");
            return;
        }
        UpgradeLog.debug("AppStoreImpl", "接收到已经注册成功的回调，可以启动安装 :" + AppStoreInstallImpl.isSilent(this.appStoreImpl));
        // The install is started only for silent requests made through installApkWithStore, and
        // connect never starts one.
        if (AppStoreInstallImpl.isSilent(this.appStoreImpl)) {
            AppStoreInstallImpl appStoreInstallImpl = this.appStoreImpl;
            AppStoreInstallImpl.startInstall(appStoreInstallImpl, AppStoreInstallImpl.getApkPath(appStoreInstallImpl));
        }
    }

    @Override // com.vivo.appstore.installserver.IApkInstallStatusCallback
    public void onInstallStatusChanged(String str, int i, int i2) {
        String str2 = null;
        // Status codes 1000, 1001 and 1002 are mapped to log text, and any other code logs null.
        switch (i) {
            case 1000:
                str2 = "安装前校验";
                break;
            case 1001:
                str2 = "安装中";
                break;
            case 1002:
                str2 = "安装成功";
                break;
        }
        UpgradeLog.debug("AppStoreImpl", "apkpath: " + str + " source: " + i2 + "\n安装状态: " + str2);
    }

    @Override // com.vivo.appstore.installserver.IApkInstallStatusCallback
    public void onInstallError(String str, int i, int i2) {
        String str2;
        boolean z = false;
        boolean z2 = false;
        // Each remote query is tried on its own, so one RemoteException does not stop the others.
        // The two flags stay false when a query fails or the service is gone.
        if (AppStoreInstallImpl.getService(this.appStoreImpl) == null) {
            str2 = "远程服务可能已经断开连接";
        } else {
            try {
                str2 = AppStoreInstallImpl.getService(this.appStoreImpl).transformError(i);
            } catch (RemoteException e) {
                UpgradeLog.error("AppStoreImpl", "onInstallError Exception:" + e);
                str2 = "调用远程服务异常";
            }
            try {
                z2 = AppStoreInstallImpl.getService(this.appStoreImpl).isVerifyFailed(i);
            } catch (RemoteException e2) {
                UpgradeLog.error("AppStoreImpl", "onInstallError Exception:" + e2);
            }
            try {
                z = AppStoreInstallImpl.getService(this.appStoreImpl).isInstallFailed(i);
            } catch (RemoteException e3) {
                UpgradeLog.error("AppStoreImpl", "onInstallError Exception:" + e3);
            }
        }
        UpgradeLog.debug("AppStoreImpl", "apkpath: " + str + "\nsource: " + i2 + "\n错误码: " + str2 + "\n校验阶段失败: " + z2 + "\n安装阶段失败: " + z);
        // Every error ends the connection, so a retry has to bind again.
        this.appStoreImpl.disconnect();
    }
}

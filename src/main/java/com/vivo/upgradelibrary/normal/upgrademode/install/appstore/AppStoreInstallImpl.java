/*
 * Client for the app store install service. bindAppStore records the apk path and silent flag,
 * drops any earlier binding and binds to the store's install action. InstallStatusCallback reads
 * that stored state and starts installApk through the static accessors; setService is the only
 * writer of the service field. installApk queues an ApkInstallTask on a private single-thread
 * executor, so requests to the service run one at a time. Usability is kept in shared preferences.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install.appstore;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.vivo.appstore.installserver.ApkInfo;
import com.vivo.appstore.installserver.IApkInstallInterface;
import com.vivo.appstore.installserver.IApkInstallStatusCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.prefs.SharedPrefs;
import com.vivo.upgradelibrary.common.upgrademode.install.AppStoreInstaller;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class AppStoreInstallImpl implements AppStoreInstaller {
    /**
     * Null until set through setService; installApk does no work while it is null.
     */
    private IApkInstallInterface service;
    private String apkPath;
    private boolean silent;
    private Lock lock = new Lock();
    /**
     * A single thread keeps ApkInstallTask calls to the service in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private ServiceConnection connection = new AppStoreServiceConnection(this);
    /**
     * Final, so every binding of this instance shares one callback object.
     */
    private final IApkInstallStatusCallback.Stub callback = new InstallStatusCallback(this);

    public static final class Lock {
    }

    public AppStoreInstallImpl() {
    }

    public static IApkInstallInterface getService(AppStoreInstallImpl impl) {
        return impl.service;
    }

    public static IApkInstallInterface setService(AppStoreInstallImpl impl, IApkInstallInterface service) {
        impl.service = service;
        return service;
    }

    public static String getApkPath(AppStoreInstallImpl impl) {
        return impl.apkPath;
    }

    public static IApkInstallStatusCallback.Stub getCallback(AppStoreInstallImpl impl) {
        return impl.callback;
    }

    public static boolean isSilent(AppStoreInstallImpl impl) {
        return impl.silent;
    }

    public static void startInstall(AppStoreInstallImpl impl, String apkPath) {
        impl.installApk(apkPath);
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.AppStoreInstaller
    public void disconnect() {
        // Unbinding happens only in the overseas build. Unbinding a connection that is not bound
        // throws IllegalArgumentException, which is caught and logged here.
        if (ExtendUtils.isOverseas()) {
            try {
                ModuleBridgeManager.getInstance().getContext().unbindService(this.connection);
            } catch (Exception e) {
                UpgradeLog.error("AppStoreImpl", "unbindAppStoreService Exception:" + e);
            }
        }
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.AppStoreInstaller
    public void setAppStoreUsable(boolean usable) {
        // Stored under a fixed preferences key, so the value persists across process restarts.
        SharedPrefs.getSharedPrefs().putBoolean("vivo_upgrade_is_can_use_appstore", usable);
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.AppStoreInstaller
    public boolean isAppStoreUsable() {
        // Defaults to true when nothing has been stored.
        return this.lock != null && SharedPrefs.getSharedPrefs().getBoolean("vivo_upgrade_is_can_use_appstore", true);
    }

    public boolean bindAppStore(String apkPath, boolean silent) {
        if (!ExtendUtils.isOverseas()) {
            return false;
        }
        // Path and flag are stored before binding, because the registration callback reads them
        // later.
        this.apkPath = apkPath;
        this.silent = silent;
        Intent intent = new Intent();
        intent.setAction("com.vivo.appstore.action.INSTALL_SERVICE");
        intent.setPackage("com.vivo.appstore");
        try {
            // Unbinds any previous connection first, so the same ServiceConnection is not bound
            // twice.
            disconnect();
            // BIND_AUTO_CREATE starts the store service if needed; the boolean only says whether
            // the bind request was accepted.
            boolean bindService = ModuleBridgeManager.getInstance().getContext().bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
            UpgradeLog.debug("AppStoreImpl", "appstore is bind success:" + bindService);
            return bindService;
        } catch (Exception e) {
            UpgradeLog.error("AppStoreImpl", "bindService failed : Exception:" + e);
            // A bind that throws marks the store unusable in preferences; a bind that merely
            // returns false does not.
            setAppStoreUsable(false);
            return false;
        }
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.AppStoreInstaller
    public boolean connect() {
        // Binds with the download path but with silent false, so registration alone does not start
        // an install.
        return bindAppStore(PathManager.getInstance().getDownloadPath(), false);
    }

    private void installApk(String apkPath) {
        UpgradeLog.info("AppStoreImpl", "onStartInstall");
        // The ApkInfo starts empty; ApkInstallTask fills in the path only for external paths.
        ApkInfo apkInfo = new ApkInfo();
        // A null service means there is no live connection, so the request is only logged and
        // nothing is queued.
        if (this.service == null) {
            UpgradeLog.debug("AppStoreImpl", "商店可能因异常被杀，需要退出后再进入这个页面，与商店重新建立连接");
        } else {
            this.executor.execute(new ApkInstallTask(this, apkPath, apkInfo));
        }
    }
}

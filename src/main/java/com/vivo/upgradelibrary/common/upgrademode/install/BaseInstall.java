/*
 * Shared base for install modes. Subclasses decide whether a mode can run through three
 * availability hooks and implement startInstall, while this class builds requests, verifies the
 * downloaded file and performs either a silent or a regular install. A typical flow is
 * installPackage building an InstallRequest and calling startInstall, which calls reportStep and
 * then installSilent or doInstall, either directly or on an executor. Both install paths first
 * check the file through PathManager.computeSha256 and delete it when that yields no path. Both
 * raise the progress threshold to 80 before installing.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.upgrademode.install.helper.InstallHelper;
import com.vivo.upgradelibrary.common.upgrademode.install.helper.SilentInstallHelper;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.MyPackageInstallReceiver;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.NetChangeChargingSilentTimer;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public abstract class BaseInstall {

    protected Context context;

    protected AppUpdateInfo updateInfo;

    protected String pkgName;

    /**
     * Bound to the main looper so reportStep can update the notification from any calling thread.
     */
    private Handler handler;

    public BaseInstall(Context context, AppUpdateInfo updateInfo){
        this.context = context;
        this.updateInfo = updateInfo;
        this.handler = new Handler(Looper.getMainLooper());
        // The update's own package name is used when present, and the host package name otherwise;
        // this value is what gets passed to ProgressStateStore.
        this.pkgName = updateInfo != null && !TextUtils.isEmpty(updateInfo.getPkgName()) ? updateInfo.getPkgName() :
                PackageInfoManager.getInstance().getPackageName();
    }

    /**
     * This persists the step, notifies the UI listener, then posts the notification's installing
     * state to the main thread. The first two calls run on the caller's thread.
     */
    public final void reportStep(String step, InstallRequest request) {
        ExtendUtils.saveSetupInfo(updateInfo, step, request);
        ModuleBridgeManager.getInstance().getUiListener().onUpdateInstall(updateInfo, step, request);
        // The notification switches to its installing state (status 2200) on the main thread.
        handler.post(() -> {
            if (UiModuleBridge.getInstance().getNotification() != null) {
                UiModuleBridge.getInstance().getNotification().notifyProgress(2200);
            }
        });
    }

    public abstract boolean startInstall(InstallRequest request);

    /**
     * Hooks for subclasses. All three default to true, so a subclass that overrides none of them
     * always passes canInstall.
     */
    public boolean isModeAvailable() {
        return true;
    }

    public boolean isSupported() {
        return true;
    }

    public boolean isReady() {
        return true;
    }

    public final boolean canInstall() {
        // The checks run left to right and short-circuit, so isReady and isSupported are not
        // called once an earlier check fails.
        return isModeAvailable() && isReady() && isSupported();
    }

    /**
     * Example: installPackage(path, 120, true) yields a request with target version 120, force
     * install on, silent on, the host package as source id and the two fixed preference key names,
     * then returns whatever startInstall returns.
     */
    public final boolean installPackage(String filePath, int versionCode, boolean isSilent) {
        InstallRequest request = new InstallRequest();
        request.setFilePath(filePath);
        request.setTargetVersion(versionCode);
        request.enableForceInstall();
        request.setPrefKey("vivo_upgrade_pref_version_code");
        request.setNewKey("vivo_upgrade_new_version_code");
        request.setSourceId(PackageInfoManager.getInstance().getPackageName());
        request.setSilent(isSilent);
        return startInstall(request);
    }

    public final boolean installSilent(InstallRequest request) {
        // A null path means verification failed; otherwise the returned path, not the request's
        // own path, is what gets installed.
        String realPath = PathManager.getInstance().computeSha256(updateInfo, request.getFilePath());
        if (realPath != null) {
            ProgressStateStore.getInstance().setHighThreshold(pkgName, 80);
            if (request.isSilent()) {
                // The install receiver component is enabled before the install starts, and only
                // for silent requests.
                NetChangeChargingSilentTimer.enableComponent(context, MyPackageInstallReceiver.class);
            }

            int result = SilentInstallHelper.installSilently(context, realPath, context.getPackageName(), request.isForceInstall());
            UpgradeLog.debug("BaseInstall", "slient result:" + result);
            // Only a helper result of 1 counts as success. Any other code disables the receiver
            // component again, even if it was never enabled, and is passed to
            // ExtendUtils.reportUpdateStatus; on success the component stays enabled.
            if (result != 1) {
                NetChangeChargingSilentTimer.disableComponent(context, MyPackageInstallReceiver.class);
                ExtendUtils.reportUpdateStatus(updateInfo, result);
                return false;
            } else {
                return true;
            }
        }

        UpgradeLog.debug("BaseInstall", "checkMd5 error before install");
        // The file at the request's original path is deleted.
        PathManager.getInstance().deleteFile(request.getFilePath());
        return false;
    }

    public final boolean doInstall(InstallRequest request) {
        String realPath = PathManager.getInstance().computeSha256(updateInfo, request.getFilePath());
        if (realPath != null) {
            ProgressStateStore.getInstance().setHighThreshold(pkgName, 80);
            // The regular install passes the force and auto-install flags from the request;
            // autoInstallAllowed was fixed when the request was created.
            return InstallHelper.install(context, realPath, request.isForceInstall(), request.isAutoInstallAllowed());
        }

        UpgradeLog.debug("BaseInstall", "checkMd5 error before install");
        PathManager.getInstance().deleteFile(request.getFilePath());
        return false;
    }
}

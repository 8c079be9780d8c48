/*
 * Regular, non-silent install mode. startInstall checks the request, records step "3", and then
 * runs doInstall either inline or on the shared executor through ManagerInstallTask. Each path
 * ends in onInstallFinished, which subclasses can override.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.util.concurrent.ExecutorService;

public class ManagerInstall extends BaseInstall {

    /**
     * Static bridge so that ManagerInstallTask, in the same package, can reach the private
     * installNow.
     */
    public static boolean runDeferredInstall(ManagerInstall installer, InstallRequest request) {
        return installer.installNow(request);
    }

    public ManagerInstall(Context context, AppUpdateInfo update) {
        super(context, update);
    }

    @Override
    public final boolean startInstall(final InstallRequest request) {
        // When the executor is null, the install runs on the calling thread and its real result is
        // returned.
        ExecutorService executor = ThreadPool.getExecutor();
        if (!TextUtils.isEmpty(request.getFilePath())) {
            if (!canInstall()) {
                UpgradeLog.debug("InstallManagerInstall", "can not use this mode!");
            } else if (updateInfo != null) {
                reportStep("3", request);
                if (executor == null) {
                    return installNow(request);
                } else {
                    executor.execute(new ManagerInstallTask(this, request));
                    // True here only means the task was queued; the install result does not reach
                    // the caller.
                    return true;
                }
            }
        }
        // An empty path, an unavailable mode or a missing update all end here, firing the finish
        // hook before returning false.
        onInstallFinished();
        return false;
    }

    @Override
    public final boolean isModeAvailable() {
        // Unavailable only to a system-uid app whose download path is not external; any app not
        // running under a system uid may use this mode.
        return !SystemUtils.isSystemUid(this.context) || PathManager.getInstance().isDownloadPathExternal();
    }

    private boolean installNow(InstallRequest request) {
        boolean ret = doInstall(request);
        // The threshold is raised to 90 after the install call, whatever that call returned.
        ProgressStateStore.getInstance().setHighThreshold(pkgName, 90);
        onInstallFinished();
        return ret;
    }

    public void onInstallFinished() {
    }

}

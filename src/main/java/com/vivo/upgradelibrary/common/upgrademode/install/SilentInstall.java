/*
 * Silent install mode. startInstall rejects an empty path, a mode that cannot install or a missing
 * update, records step "1", and then runs installSilent inline or on the shared executor through
 * SilentInstallTask. After a successful silent install it calls ExtendUtils2.exitApp, and after
 * each attempt the progress threshold is raised to 90.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.util.concurrent.ExecutorService;

public final class SilentInstall extends BaseInstall {

    public SilentInstall(Context context, AppUpdateInfo update) {
        super(context, update);
    }

    @Override
    public final boolean startInstall(final InstallRequest request) {
        ExecutorService executor = ThreadPool.getExecutor();

        // Unlike ManagerInstall, rejected requests return false without calling any finish hook.
        if (TextUtils.isEmpty(request.getFilePath())) {
            return false;
        } else if (!canInstall()) {
            UpgradeLog.debug("SlientInstall", "can not use this mode!");
            return false;
        } else {
            if (updateInfo == null) {
                return false;
            } else {
                reportStep("1", request);
                if (executor == null) {
                    // Without an executor the install runs on the calling thread and its result is
                    // returned; otherwise true only means the task was queued.
                    return installNow(request);
                } else {
                    executor.execute(new SilentInstallTask(this, request));
                    return true;
                }
            }
        }
    }

    /**
     * Static entry point so that SilentInstallTask can reach the private installNow.
     */
    public static boolean runSilentInstall(SilentInstall installer, InstallRequest request) {
        return installer.installNow(request);
    }

    private boolean installNow(InstallRequest request) {
        boolean success = installSilent(request);
        if (success) {
            // exitApp is reached only on success, and before the threshold update below.
            ExtendUtils2.exitApp(true, null);
        }
        ProgressStateStore.getInstance().setHighThreshold(pkgName, 90);
        return success;
    }

    @Override
    public final boolean isSupported() {
        // Supported only when ExtendUtils.canInstallPackages reports true for the context; the
        // other two hooks keep their true defaults.
        return ExtendUtils.canInstallPackages(context);
    }

}

/*
 * Background job that performs one silent install for an InstallToolsImpl, guarded by the tool's
 * installing flag so that a run started during another aborts. It tells the optional
 * InstallOptimal about the start on the main thread, runs the silent installer on the stored apk
 * path, and logs the result or any throwable.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.upmode.InstallOptimal;

final class InstallRunnable implements Runnable {
    final InstallToolsImpl tools;

    public InstallRunnable(InstallToolsImpl tools) {
        this.tools = tools;
    }

    @Override
    public void run() {
        if (InstallToolsImpl.isInstalling(this.tools)) {
            UpgradeLog.debug("InstallToolsImp", "already installing, abort this trying");
            return;
        }
        // The flag is cleared in finally, so an install that throws never leaves later attempts
        // blocked.
        InstallToolsImpl.setInstalling(this.tools, true);
        InstallOptimal installOptimal = UiModuleBridge.getInstance().getInstallOptimal();
        if (installOptimal != null) {
            // Posted to the main-looper handler, so the listener runs on the UI thread while the
            // install continues on this worker.
            InstallToolsImpl.getHandler(this.tools).post(installOptimal::onInstallStart);
        }
        try {
            UpgradeLog.debug("InstallToolsImp", "installing result: " + InstallToolsImpl.getInstaller(this.tools).installPackage(InstallToolsImpl.getApkPath(this.tools), -1, false));
        } catch (Throwable th) {
            UpgradeLog.debug("InstallToolsImp", "installing error: Exception:" + th);
        } finally {
            InstallToolsImpl.setInstalling(this.tools, false);
        }
    }
}

/*
 * Runs on the main handler and hands the downloaded APK's install tools to the InstallOptimal
 * registered with UiModuleBridge, which shows the install tips.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallToolsImpl;
import com.vivo.upgradelibrary.upmode.InstallOptimal;

final class InstallTipsTask implements Runnable {
    final DownloadCompleteTask task;
    final InstallToolsImpl apkInfo;

    /**
     * 安装前提示升级弹窗检测任务
     */
    public InstallTipsTask(DownloadCompleteTask task, InstallToolsImpl apkInfo) {
        this.task = task;
        this.apkInfo = apkInfo;
    }

    @Override
    public final void run() {
        UpgradeLog.debug("NormalUpgrade", "this app was foreground, prepare show install tips dialog");
        InstallOptimal installOptimal = UiModuleBridge.getInstance().getInstallOptimal();
        // With no InstallOptimal registered, the task only logs and the APK is left uninstalled.
        if (installOptimal != null) {
            installOptimal.onApkDownloadEnd(apkInfo);
        }
    }
}

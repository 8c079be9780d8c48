/*
 * Runs after a download finishes and chooses how the downloaded APK is installed, trying each
 * route in turn. If the upgrade allows the optimal install, it builds an InstallToolsImpl. A
 * foreground app then gets an InstallTipsTask posted to the main handler, and a background app is
 * installed silently at once. Otherwise, when SilentInstallChecker allows it, a foreground app
 * gets a dialog callback and a background app goes through packageInstaller, then silentInstaller.
 * In every other case installerHelper does the install.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityLifecycleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallToolsImpl;

/**
 * 下载成功后的异步触发检测检测并安装的runnable
 *
 */
final class DownloadCompleteTask implements Runnable {
    final NormalUpgrade upgrade;
    final String filePath;

    public DownloadCompleteTask(NormalUpgrade upgrade, String filePath) {
        this.upgrade = upgrade;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        // Stores 60 as the medium threshold under the current package name before any install
        // route is chosen.
        ProgressStateStore.getInstance().setMediumThreshold(PackageInfoManager.getInstance().getPackageName(), 60);
        if (upgrade.canInstallOptimal()) {
            // Without update info there is no file name to give InstallToolsImpl, so the task
            // stops here and nothing is installed.
            if (NormalUpgrade.getAppUpdateInfo(upgrade) == null) {
                return;
            }
            InstallToolsImpl installToolsImpl = new InstallToolsImpl(NormalUpgrade.getContext(upgrade), filePath, NormalUpgrade.getAppUpdateInfo(upgrade).filename);
            ActivityLifecycleBridge activityBridge = UiModuleBridge.getInstance().getActivityCallback();
            // A missing lifecycle bridge counts as foreground, so the user sees the tips dialog
            // instead of a silent install.
            if (activityBridge == null || !activityBridge.isBackground()) {
                NormalUpgrade.getHandler(upgrade).post(new InstallTipsTask(this, installToolsImpl));
            } else {
                UpgradeLog.debug("NormalUpgrade", "this app was background, do install silent now");
                installToolsImpl.startInstall(true);
            }
        } else if (SilentInstallChecker.canInstallSilently()) {
            ActivityLifecycleBridge activityBridge = UiModuleBridge.getInstance().getActivityCallback();
            if (activityBridge == null || !activityBridge.isBackground()) {
                // The exit button is offered only on overseas builds, and only when the builder
                // has not removed it.
                boolean showExitButton = ExtendUtils.isOverseas() && !UpgradeModleBuilder.getIsReomveExitSetupButton();
                upgrade.upgradeCallback.onDialogResult(filePath, showExitButton);
            } else if (!upgrade.packageInstaller.installPackage(filePath, -1, false)) {
                upgrade.silentInstaller.installPackage(filePath, -1, false);
            }
        } else {
            upgrade.installerHelper.installPackage(filePath, -1, false);
        }
    }
}

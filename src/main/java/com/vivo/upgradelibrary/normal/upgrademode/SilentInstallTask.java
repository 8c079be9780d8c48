/*
 * Runnable that installs an already present APK in the background when silent install is allowed.
 * When it is not allowed, the runnable asks the callback to show the file-exists dialog.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;

/**
 * 升级后需要后台自动安装时的自行静默安装任务
 *
 */
final class SilentInstallTask implements Runnable {
    final NormalUpgrade upgrade;
    final String filePath;

    public SilentInstallTask(NormalUpgrade upgrade, String filePath) {
        this.upgrade = upgrade;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        if (SilentInstallChecker.canInstallSilently()) {
            // When the update info does not allow the upgrade, the callback gets a dialog event
            // instead of an install. The exit-button flag is worked out the same way as in
            // DownloadCompleteTask.
            if (!ExtendUtils2.canUpgrade(NormalUpgrade.getAppUpdateInfo(upgrade))) {
                upgrade.upgradeCallback.onDialogEvent(filePath, ExtendUtils.isOverseas() && !UpgradeModleBuilder.getIsReomveExitSetupButton());
            } else if (!upgrade.packageInstaller.installPackage(filePath, -1, false)) {
                // Fallback, reached only when packageInstaller reports failure.
                upgrade.silentInstaller.installPackage(filePath, -1, false);
            }
        } else {
            upgrade.upgradeCallback.showFileExistDialog(filePath);
        }
    }
}

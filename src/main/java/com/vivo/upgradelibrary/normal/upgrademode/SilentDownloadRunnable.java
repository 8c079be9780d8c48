/*
 * After a silent download, installs the file at filePath when silent install is possible and the
 * update info allows upgrading. It tries the primary installer first and falls back to the normal
 * installer when that returns false. In the other case it calls the error notifier's
 * onDialogEventWithFlags with the path and the flags true, false and true.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.utils.ExtendUtils2;

/*
 * 功能描述 : 静默下载完成后触发升级
 */

final class SilentDownloadRunnable implements Runnable {
    final SlientDownloadAndExitUpgrade upgrade;
    final String filePath;

    public SilentDownloadRunnable(SlientDownloadAndExitUpgrade upgrade, String filePath) {
        this.upgrade = upgrade;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        if (SilentInstallChecker.canInstallSilently() && ExtendUtils2.canUpgrade(SlientDownloadAndExitUpgrade.getAppUpdateInfo(upgrade))) {
            // 一般是静默安装
            if (!upgrade.primaryInstaller.installPackage(filePath, -1, false)) {
                // 如果安装失败，那么也是直接走正常安装
                SlientDownloadAndExitUpgrade.getNormalInstaller(upgrade).installPackage(filePath, -1, false);
            }
        } else {
            SlientDownloadAndExitUpgrade.getErrorNotifier(upgrade).onDialogEventWithFlags(filePath, true, false, true);
        }
    }
}

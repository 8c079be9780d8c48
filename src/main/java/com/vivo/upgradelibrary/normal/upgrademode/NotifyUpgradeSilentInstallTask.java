/*
 * Runnable that finishes an upgrade once the apk at apkPath exists, working through the owning
 * SlientDownloadAndNotifyUpgrade. When silent install is allowed it either shows the install tip
 * dialog or installs, falling back to the normal installer. Otherwise it shows the file-exist
 * dialog.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;

final class NotifyUpgradeSilentInstallTask implements Runnable {
    final String apkPath;
    final SlientDownloadAndNotifyUpgrade upgrade;

    public NotifyUpgradeSilentInstallTask(SlientDownloadAndNotifyUpgrade upgrade, String apkPath) {
        this.upgrade = upgrade;
        this.apkPath = apkPath;
    }

    @Override
    public void run() {
        if (SilentInstallChecker.canInstallSilently()) {
            if (!ExtendUtils2.canUpgrade(SlientDownloadAndNotifyUpgrade.getAppUpdateInfo(this.upgrade))) {
                // The flag is true only when running overseas and the exit-setup button is not
                // removed; for example, overseas with the button kept gives true, and any
                // non-overseas run gives false.
                SlientDownloadAndNotifyUpgrade.getInstallTipNotifier(this.upgrade).onDialogEvent(this.apkPath, (!ExtendUtils.isOverseas() || UpgradeModleBuilder.getIsReomveExitSetupButton()) ? false : true);
                return;
            } else if (!this.upgrade.packageInstaller.installPackage(this.apkPath, -1, false)) {
                SlientDownloadAndNotifyUpgrade.getNormalInstaller(this.upgrade).installPackage(this.apkPath, -1, false);
                return;
            } else {
                return;
            }
        }
        SlientDownloadAndNotifyUpgrade.getInstallTipNotifier(this.upgrade).showFileExistDialog(this.apkPath);
    }
}

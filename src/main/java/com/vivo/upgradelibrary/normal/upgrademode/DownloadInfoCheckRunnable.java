/*
 * Runs one silent-download check. It stamps the current download time on the upgrade's update
 * info, compares that info's string form with the info stored locally, and either keeps the stored
 * start time or saves the current info with a fresh start time. Afterwards the pending info shared
 * with SilentInternalUpgrade holds the loaded local info when nothing changed, or the current info
 * after a save. The run stops if the resume checker or checkCanContinueUpgrade says so. Otherwise
 * it resets the install check count and retries the upgrade.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.InnerInstallUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

/*
 * 功能描述 : 查询本地下载是是否变化
 */

final class DownloadInfoCheckRunnable implements Runnable {
    final SilentInternalUpgrade upgrade;

    public DownloadInfoCheckRunnable(SilentInternalUpgrade silentInternalUpgrade) {
        upgrade = silentInternalUpgrade;
    }

    @Override
    public final void run() {
        //记录本次静默下载的时间
        SilentInternalUpgrade.getAppUpdateInfo(upgrade).silentCurrentDownTime = System.currentTimeMillis();
        String oldInfo = ExtendUtils.getUpdateInfoString(SilentInternalUpgrade.getAppUpdateInfo(upgrade), SilentInternalUpgrade.getContext(upgrade));
        //比较新旧升级信息
        SilentInternalUpgrade.setPendingUpdateInfo(upgrade, ExtendUtils.loadLocalInfo(SilentInternalUpgrade.getContext(upgrade)));
        String newInfo = ExtendUtils.getUpdateInfoString(SilentInternalUpgrade.getPendingUpdateInfo(upgrade), SilentInternalUpgrade.getContext(upgrade));
        // An empty new string, for example when nothing usable is stored locally, always takes the
        // change branch, so the current info is saved.
        if (!TextUtils.isEmpty(newInfo) && newInfo.equals(oldInfo)) {
            UpgradeLog.debug("SilentInternalUpgrade", "download info not change ,do nothing");
            if (SilentInternalUpgrade.getPendingUpdateInfo(upgrade) != null) {
                SilentInternalUpgrade.getAppUpdateInfo(upgrade).silentDownloadTime =
                        SilentInternalUpgrade.getPendingUpdateInfo(upgrade).silentDownloadTime;
            }
        } else {
            //如果新旧升级包信息发生变化，更新本地开始下载时间
            UpgradeLog.debug("SilentInternalUpgrade", "info change, save info and time");
            // This is the only place silentDownloadTime restarts. When nothing changed, the stored
            // start time is copied over instead, so repeated checks of the same package keep their
            // first start time.
            SilentInternalUpgrade.getAppUpdateInfo(upgrade).silentDownloadTime = System.currentTimeMillis();
            ExtendUtils.saveDownloadInfo(SilentInternalUpgrade.getContext(upgrade), SilentInternalUpgrade.getAppUpdateInfo(upgrade));
            SilentInternalUpgrade.setPendingUpdateInfo(upgrade, SilentInternalUpgrade.getAppUpdateInfo(upgrade));
        }
        if (SilentInternalUpgrade.getResumeChecker(upgrade).shouldStopDownload()) {
            UpgradeLog.debug("SilentInternalUpgrade", "SilentInternalUpgrade startUpgrade but need downUpdate");
            return;
        }
        if (!upgrade.checkCanContinueUpgrade()) {
            return;
        }
        // The counter is reset only when the upgrade will actually be retried.
        InnerInstallUtils.checkCount = 0;
        SilentInternalUpgrade.retryUpgrade(upgrade);
    }
}

/*
 * Holds one AppUpdateInfo and answers the questions the silent timings ask before installing. It
 * checks whether the downloaded APK matches the expected SHA-256, whether 36 hours have passed
 * since the download, whether the power condition holds, and whether the local update info still
 * equals what the server returns. install then hands the APK path to SilentInstall. The static
 * checkCount is incremented by the timings; no method here changes it.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 调用Install前快速检测runtime条件
 */
public final class InnerInstallUtils {

    /**
     *最大静默升级周期为36小时
     */
    public static final Long MAX_SILENT_DELAY_MS = 129600000L;
    /**
     * May be null: the hash and time checks then fail, the power check falls through to the
     * battery test, and install does nothing.
     */
    private AppUpdateInfo info;
    /**
     * Static, so every timing in the process shares one counter; nothing in this class resets it.
     */
    public static int checkCount;

    /**
     * 文件校验
     */
    public final boolean checkSha256() {
        if (info == null) {
            return false;
        }
        String fileSha256 = info.getSha256();
        // An empty expected hash fails the check instead of skipping it.
        if (TextUtils.isEmpty(fileSha256)) {
            UpgradeLog.debug("InnerInstallUtils"," no file sha256");
            return false;
        }

        // Hashes the APK at the package's download path, the same path install later uses.
        String currentFile256 = ModuleBridgeManager.getInstance().getStringProcessor().getFileSha256(PathManager.getInstance().getApkPath(PackageInfoManager.getInstance().getPackageName()));
        // Calling equals on the non-null expected value turns a null computed hash into a
        // mismatch.
        if (!fileSha256.equals(currentFile256)) {
            UpgradeLog.debug("InnerInstallUtils"," sha256 diff fileSha256 is " + fileSha256 + ", currentFile256 is " + currentFile256);
            return false;
        }
        return true;
    }

    /**
     * 是否未超时（36小时）
     * @return
     */
    public final boolean isNotOverTime() {
        // Event 4 is reported only when info exists; null info counts as expired with no report.
        if (isOverTime(info)) {
            if (info != null) {
                UpgradeLog.debug("InnerInstallUtils","over time");
                ExtendUtils.reportLevelEvent(info, 4);
            }
            return false;
        }
        return true;
    }

    /**
     * 充电条件可以配置
     * 如果配文未配置默认为充电条件
     * @param context
     * @return
     */
    public final boolean checkPowerCondition(Context context) {

        //true为不启用充电条件
        if (info != null && info.sic != null && !info.sic.condition) {
            // A sic entry whose condition is false turns the power requirement off; a missing sic
            // keeps it on.
            return true;
        }
        // Fails if the battery state does not permit upgrading or if low-power mode is on.
        if (!ExtendUtils.canUpgradeOnBattery(context) || SystemUtils.isLowPowerMode(context)) {
            UpgradeLog.debug("InnerInstallUtils","power condition fail");
            return false;
        }
        return true;
    }

    /**
     * Returns false only when local info is empty or the server returns different info; no request
     * builder or a failed query counts as unchanged.
     */
    public final boolean checkUpdateInfo(Context context) {
        String localInfo = ExtendUtils.getUpdateInfoString(info, context);
        if (TextUtils.isEmpty(localInfo)) {
            return false;
        }

        BaseRequest<AppUpdateInfo> upgradeInstance = ModuleBridgeManager.getInstance().createUpgradeRequest();
        if (upgradeInstance == null) {
            return true;
        }
        AppUpdateInfo updateInfo = upgradeInstance.query(ModuleBridgeManager.getInstance().createAppUpdateInfo());
        if (updateInfo == null) {
            UpgradeLog.debug("InnerInstallUtils","check request info : RESUME . check request fail");
            //检测请求失败时按无新版本处理
            return true;
        }
        String serverInfo = ExtendUtils.getUpdateInfoString(updateInfo, context);
        // Equal strings mean the downloaded version is still the latest, so installing may go
        // ahead.
        if (localInfo.equals(serverInfo)) {
            return true;
        } else {
            UpgradeLog.debug("InnerInstallUtils","checkUpdateInfo , has new info");
            PackageInfoManager.getInstance().getPackageName();
            // Reports status 2 for the local info before rejecting the install.
            ExtendUtils.reportUpdateStatus(info, 2);
            return false;
        }
    }

    /**
     * Does nothing when info is null; the APK comes from the same path checkSha256 hashed.
     */
    public final void install(Context context, int type) {
        if (info != null) {
            new SilentInstall(context, info).installPackage(PathManager.getInstance().getApkPath(PackageInfoManager.getInstance().getPackageName()), type, true);
        }
    }

    /**
     * 是否超时（36小时）
     * @return
     */
    public static boolean isOverTime(AppUpdateInfo appUpdateInfo) {
        // Null info is treated as expired.
        if (null == appUpdateInfo)
            return true;
        long leastTime = appUpdateInfo.silentDownloadTime;
        // A zero download time is replaced by the current time, so such info never counts as
        // expired.
        if (leastTime == 0L) {
            leastTime = System.currentTimeMillis();
        }
        UpgradeLog.debug("InnerInstallUtils","leastTime time is " + leastTime + " , now is " + System.currentTimeMillis());
        // Example: a download 36 h 1 min ago gives 129660000 ms, which exceeds 129600000, so it is
        // expired; exactly 36 h is not.
        if (leastTime != 0 && System.currentTimeMillis() - leastTime > MAX_SILENT_DELAY_MS) {
            return true;
        }

        return false;
    }

    public InnerInstallUtils(AppUpdateInfo info) {
        this.info = info;
    }

}//end of class

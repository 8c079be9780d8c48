/*
 * Upgrade handler at level 8, which downloads and installs with no UI. After a download, or when
 * the file already exists, it does not install the APK itself. Instead it stores the APK path and
 * a pending flag in the UpgradeInstallHelper singleton, and the flag comes from a battery check.
 * Failures, cancellation, missing network and low power are turned into UpGradeState callbacks.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeTask.UpgradeTaskBuilder;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.UpgradeInstallHelper;
import com.vivo.upgradelibrary.upmode.UpGradeState;

/**
 * 后台下载，后台安装的升级处理器
 *
 */
public class SlientDownloadAndSlientUpgrade extends UiBaseUpgrade {

    public static final String TAG = "SlientDownloadAndSlientUpgrade";

    public SlientDownloadAndSlientUpgrade(UpgradeTaskBuilder builder) {
        super(builder);
        UpgradeLog.debug(TAG, "SlientDownloadAndSlientUpgrade");
    }

    @Override
    public void prepareDownload(float fileSize) {
        UpgradeLog.debug(TAG, "prepareDownload");
    }

    @Override
    public void onProgressUpdate(float progress, boolean isStopped) {

    }

    @Override
    public void onDownloadSuccess(String filePath) {
        UpgradeLog.debug(TAG, "onDownloadSuccess: file path is " + filePath);
        // Unlike the notify variant, success leads straight to the pending-install setup.
        installAfterDownload(filePath);
    }

    @Override
    public void onDownloadFailed(DownloadState state) {
        if (state == null) {
            UpgradeLog.debug(TAG, "download state is null");
            return;
        }
        UpgradeLog.debug(TAG, "onDownloadFailed:" + state.getMsg() + " code:" + state.getCode());
        // Only codes 3, 22 and 24 change the upgrade state. Code 6 and any other code are only
        // logged.
        switch (state.getCode()) {
            case 3:
                callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_DISK);
                return;
            case 6:
                UpgradeLog.debug(TAG, "onDownloadSuccess,but md5 is error");
                return;
            case 22:
                onPatchCombineFailed(state.getCode());
                return;
            case 24:
                callBackUpgradeState(UpGradeState.CANCELED_WITH_NONE_NETWORK);
                return;
            default:
                UpgradeLog.debug(TAG, "downloadFailed" + state.toString());
                return;
        }
    }

    @Override
    public void dealDownloadFileExist(String filePath) {
        super.dealDownloadFileExist(filePath);
        UpgradeLog.debug(TAG, "dealDownloadFileExist " + filePath);
        if (ExtendUtils.DialogIgnore.isIgnored(appUpdateInfo)) {
            UpgradeLog.debug(TAG, "file exist but upgrade is stop because Ignore Version");
            return;
        }
        installWhenFileExist(filePath);
    }

    @Override
    public void prepareUpgrade(boolean hasNetWorkTipShown) {
        UpgradeLog.debug(TAG, "prepareUpgrade");
        silentDownload(TAG, hasNetWorkTipShown);
    }

    @Override
    public int getUpgradeLevel() {
        // Upgrade level for this mode; the notify variant returns 2.
        return 8;
    }

    @Override
    public void installWhenFileExist(String filePath) {
        super.installWhenFileExist(filePath);
        UpgradeLog.debug(TAG, "installWhenFileExist " + filePath);
        // Nothing is installed here. The pending flag and APK path are stored in the singleton for
        // the install helper to use later, and a failed power check also sends the low-power
        // callback.
        UpgradeInstallHelper.getInstance().setPending(hasEnoughPower());
        UpgradeInstallHelper.getInstance().setApkPath(filePath);
    }

    @Override
    public void installAfterDownload(String filePath) {
        super.installAfterDownload(filePath);
        UpgradeLog.debug(TAG, "installAfterDownload");
        UpgradeInstallHelper.getInstance().setPending(hasEnoughPower());
        UpgradeInstallHelper.getInstance().setApkPath(filePath);
    }

    @Override
    public void onDownloadCancel() {
        UpgradeLog.debug(TAG, "onDownloadCanceled");
        // A cancel is reported to the caller as a download failure.
        callBackUpgradeState(UpGradeState.CANCELED_WITH_DOWNLOAD_FAILED);
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        UpgradeLog.debug(TAG, "handle none network");
        callBackUpgradeState(UpGradeState.CANCELED_WITH_NONE_NETWORK);
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        // Checked before continuing; a low battery cancels the whole upgrade and reports
        // LOW_POWER.
        if (ExtendUtils.canUpgradeOnBattery(context)) {
            return true;
        }
        UpgradeLog.debug(TAG, "low power now, cancel upgrade");
        callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
        return false;
    }


    /**
     * Returns false with no callback when the package's medium threshold equals 50. Any other
     * value, such as 60, falls through to the battery check, and a failure there also sends
     * CANCELED_WITH_LOW_POWER.
     */
    private boolean hasEnoughPower() {
        if (ProgressStateStore.getInstance().getMediumThreshold(pkgName) != 50) {
            if (ExtendUtils.canUpgradeOnBattery(context)) {
                return true;
            }
            UpgradeLog.debug(TAG, "low power now, cancel install");
            callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
        }
        return false;
    }
}

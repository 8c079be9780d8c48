/*
 * Runs the normal (non-forced) upgrade flow. It decides whether the user should be reminded today,
 * using ignore-by-days and last-used times kept in shared preferences. It turns download callbacks
 * into dialog and notification progress updates, and stops the download service where needed. It
 * installs the APK either on a thread-pool task or through a chain of installers. The fields
 * `progress`, `inBackground` and the two error codes carry state between these callbacks, so later
 * calls depend on what earlier ones stored.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.app.AlarmManager;
import android.text.format.DateUtils;

import com.vivo.upgradelibrary.common.prefs.SharedPrefs;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeTask;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.upgrademode.install.FallbackInstaller;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.normal.upgrademode.install.AppStoreInstall;
import com.vivo.upgradelibrary.utils.ThreadPool;

/**
 * Reports upgrade level 1 and sets up its three installers and its dialog helper when it is
 * constructed.
 */
public class NormalUpgrade extends UiBaseUpgrade {
    public static final String TAG = "NormalUpgrade";
    /**
     * Set to true only in `switchDownloadToBack`; nothing in this class clears it.
     * `canInstallOptimal` reads it as its first condition.
     */
    private boolean inBackground;
    protected UpgradeDialogHelper upgradeCallback;
    // 上次使用的时间
    private long lastUsedTime = -1;
    // 下载进度
    protected float progress;
    /**
     * Holds the code of the latest failure. `lastErrorCode` holds the previous one, so
     * `onDownloadFailed` can tell when the same failure occurs twice in a row; -1 in both means no
     * failure is being tracked.
     */
    private int errorCode = -1;
    private int lastErrorCode = -1;
    /**
     * These three installers are tried in sequence by `installByorder`: `packageInstaller` first,
     * then `silentInstaller`, then `installerHelper`.
     */
    protected AppStoreInstall silentInstaller;
    protected SilentInstall packageInstaller;
    protected FallbackInstaller installerHelper;

    /**
     * 构造函数
     */
    public NormalUpgrade(UpgradeTask.UpgradeTaskBuilder taskBuilder) {
        // The base constructor must run first, because `context` and `appUpdateInfo`, which the
        // installers below receive, come from it.
        super(taskBuilder);
        UpgradeLog.debug(TAG, "BaseNormalUpgrade constructor");
        silentInstaller = new AppStoreInstall(context, appUpdateInfo);
        packageInstaller = new SilentInstall(context, appUpdateInfo);
        installerHelper = new FallbackInstaller(context, appUpdateInfo);
        upgradeCallback = new NormalUpgradeDialogHelper(context, this);
    }


    /**
     * 清除异常计数
     */
    private void resetErrorCodes() {
        // After a reset, the next failure counts as a first occurrence, so no repeat-failure
        // report is issued for it.
        errorCode = -1;
        lastErrorCode = -1;
    }

    /**
     * 能否在后台下载后进行优化安装
     */
    public final boolean canInstallOptimal(){
        // All four checks must pass, in this order: the download was moved to the background, the
        // update info asks for optimal install, the app may install packages, and the bridge has
        // an optimal-install interface.
        if (!inBackground) {
            UpgradeLog.debug(TAG, "check need install optimal, it's foreground download");
            return false;
        }

        if (!appUpdateInfo.isInstallOptimal) {
            UpgradeLog.debug(TAG, "check need install optimal, not set install optimal");
            return false;
        }

        if (!ExtendUtils.canInstallPackages(context)) {
            UpgradeLog.debug(TAG, "check need install optimal, not have install silent permission");
            return false;
        }

        if(UiModuleBridge.getInstance().getInstallOptimal() == null){
            UpgradeLog.debug(TAG, "check need install optimal, install optimal interface is null");
            return false;
        }

        UpgradeLog.debug(TAG, "try install optimal after back download");
        return true;
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        UpgradeLog.debug(TAG, "checkCanContinueUpgrade");
        // Without update info, neither the mode flags nor the ignore settings can be checked, so
        // the upgrade stops.
        if (appUpdateInfo == null) {
            UpgradeLog.debug(TAG, "appupdate info is null");
            return false;
        }

        // check suportmode ,强更 更新模式可以继续升级
        if (BitFlagUtils.hasFlag(appUpdateInfo.modeFlag, 67108864)
                || BitFlagUtils.hasFlag(appUpdateInfo.modeFlag, 8)) {
            return true;
        }

        boolean remindToady = true;
        // The int preference is widened to long. A value of -1 or 0 means no ignore window is
        // active, so the daily-reminder branch runs instead.
        long intignoreDays = SharedPrefs.getSharedPrefs().getInt(
                "vivo_upgrade_pref_normal_mode_ignore_by_days", -1);
        if (intignoreDays > 0) {
            UpgradeLog.debug(TAG, "isgnore days:" + intignoreDays);
            long startTime = SharedPrefs.getSharedPrefs().getLong(
                    "vivo_upgrade_pref_normal_mode_ignore_start_time");
            // No start time is recorded yet, so the ignore window begins now and this call still
            // reminds.
            if (startTime <= 0) {
                // first click cancel
                SharedPrefs.getSharedPrefs().putLong(
                        "vivo_upgrade_pref_normal_mode_ignore_start_time",
                        System.currentTimeMillis());
                remindToady = true;
            } else {
                long currentTime = System.currentTimeMillis();
                // Because `intignoreDays` is a long, the product is computed in long arithmetic.
                // For example, 3 days gives 3 × 86,400,000 = 259,200,000 ms; once more than that
                // has passed since `startTime`, all ignore preferences are cleared and reminding
                // resumes.
                if (currentTime - startTime > (intignoreDays * AlarmManager.INTERVAL_DAY)) {
                    // IGNORE DAY IS OVER, reset
                    UpgradeLog.debug(TAG,
                            "currentTime:" + currentTime + " startTime:" + startTime);
                    SharedPrefs.getSharedPrefs().putInt(
                            "vivo_upgrade_pref_normal_mode_ignore_by_days", -1);
                    // The last-used time is first written as -1, then immediately overwritten with
                    // the current time just below.
                    SharedPrefs.getSharedPrefs().putLong(
                            "vivo_upgrade_pref_normal_mode_ignore_start_time", -1L);
                    SharedPrefs.getSharedPrefs().putLong(
                            "vivo_upgrade_pref_normal_mode_lastest_used_time", -1L);
                    // Upgrade is allowed,so refresh last used time as current time
                    SharedPrefs.getSharedPrefs().putLong(
                            "vivo_upgrade_pref_normal_mode_lastest_used_time",
                            System.currentTimeMillis());
                    remindToady = true;
                } else {
                    // Still inside the ignore window, so the user is not reminded.
                    remindToady = false;
                }
            }
        } else {

            // The stored time is loaded only once per instance. The writes below update the
            // preference but not this field, so later calls on the same instance keep judging by
            // the value first loaded.
            if (lastUsedTime == -1) {
                lastUsedTime = SharedPrefs.getSharedPrefs().getLong(
                        "vivo_upgrade_pref_normal_mode_lastest_used_time");
            }

            boolean hasRemindToady = DateUtils.isToday(lastUsedTime);
            // Records that a reminder happens today, but only when none is already recorded for
            // today.
            if (lastUsedTime == -1 || !DateUtils.isToday(lastUsedTime)) {
                SharedPrefs.getSharedPrefs().putLong(
                        "vivo_upgrade_pref_normal_mode_lastest_used_time",
                        System.currentTimeMillis());
            }

            UpgradeLog.debug(TAG, "hasRemindToady :" + hasRemindToady);
            // A non-positive time always reminds; otherwise reminding happens only if the last use
            // was not today. Example: last used yesterday returns true; last used earlier today
            // returns false.
            remindToady = lastUsedTime <= 0 ? true : (!hasRemindToady);
        }



        return remindToady;

    }

    @Override
    public void dealDownloadFileExist(String filePath) {
        // The existing file is installed unless the version is ignored and the forced-mode flag
        // checked here is absent.
        super.dealDownloadFileExist(filePath);

        UpgradeLog.debug(TAG, "dealDownloadFileExist");
        // check suportmode ,强更 处理停止升级
        if (!BitFlagUtils.hasFlag(appUpdateInfo.modeFlag, 67108864)
                && ExtendUtils.DialogIgnore.isIgnored(appUpdateInfo)) {
            UpgradeLog.debug(TAG, "file exist but upgrade is stop because Ignore Version");
        } else {
            installWhenFileExist(filePath);
        }
    }

    // 处理下载前无网络
    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();

        UpgradeLog.debug(TAG, "handle none network");
        // With no dialog helper, nothing reports the missing network.
        if (upgradeCallback != null) {
            upgradeCallback.reportDialogStatus(
                ExtendUtils2.getLocalizedString(63), 1);
        }
    }

    @Override
    public int getUpgradeLevel() {
        return 1;
    }

    @Override
    public void installAfterDownload(String filePath) {
        super.installAfterDownload(filePath);
        UpgradeLog.debug(TAG, "install apk after download " + filePath);
        // Installation runs on a pool thread through `DownloadCompleteTask`, which is given this
        // instance and the path.
        ThreadPool.getExecutor().execute(new DownloadCompleteTask(this,filePath));

    }

    @Override
    public void installByorder(String filePath) {
        // show install apk
        if (packageInstaller.canInstall() || silentInstaller.canInstall()) {
            upgradeCallback.reportDialogStatus(
                ExtendUtils2.getLocalizedString(51), 51);
        }

        // Each installer is tried only when the previous one returns false; the result of the
        // last, `installerHelper`, is not checked.
        if (!packageInstaller.installPackage(filePath, -1, false)) {
            if (!silentInstaller.installPackage(filePath, -1, false)) {
                installerHelper.installPackage(filePath, -1, false);
            }
        }
    }

    @Override
    public void installWhenFileExist(String filePath) {
        super.installWhenFileExist(filePath);
        UpgradeLog.debug(TAG, "installWhenFileExist " + filePath);
        // Hands the existing file to a `SilentInstallTask` on the thread pool instead of
        // installing on the caller's thread.
        ThreadPool.getExecutor().execute(new SilentInstallTask(this,filePath));
    }
    @Override
    public void onDownloadCancel() {
        // Stops the service, closes the dialog state, then clears the error codes, so a later
        // failure is not mistaken for a repeat.
        UpgradeLog.debug(TAG, "onDownloadCanceled");

        // service stop now
        UpgradeManager.getInstance().stopDownloadService();

        if (upgradeCallback != null) {
            upgradeCallback.toggleDialogState();
        }
        // 连续出错提示计数清零
        resetErrorCodes();
    }

    @Override
    public void onDownloadFailed(DownloadState state) {
        // A null state only stops the service; the error codes are left unchanged.
        if (state == null) {
            UpgradeLog.debug(TAG, "download state is null");
            // service stop now
            UpgradeManager.getInstance().stopDownloadService();
            return;
        }

        if (upgradeCallback == null) {
            // service stop now
            UpgradeManager.getInstance().stopDownloadService();
            return;
        }

        //升级失败连接域名情况服务还要继续下载
        errorCode = state.getCode();
        UpgradeLog.debug(TAG, "onDownloadFailed:" + state.getMsg() + " code:" + errorCode);
        // Code 2 is the only code that leaves the download service running.
        if (errorCode != 2) {
            // service stop now
            UpgradeManager.getInstance().stopDownloadService();
        }

        // Each code sets its own progress value and dialog. For codes 2 and 1, a status is also
        // reported when the code matches the previous failure. Example: the first code-2 failure
        // after a reset compares 2 with -1 and only shows the dialog; a second one matches and
        // also reports.
        switch (state.getCode()) {
            case 2:
                // 网络异常状态提示
                UpgradeDialogHelper.setProgress(-1);
                upgradeCallback.showNetErrorDialog();
                if (errorCode == lastErrorCode) {
                    // 同一种提示连续出现两次
                    upgradeCallback.reportDialogStatus(ExtendUtils2.getLocalizedString(63),
                            1);
                }
                break;
            case 1:
                // 服务器异常状态提示
                UpgradeDialogHelper.setProgress(-4);
                upgradeCallback.showServerErrorDialog();
                if (errorCode == lastErrorCode) {
                    // 同一种提示连续出现两次
                    upgradeCallback.reportDialogStatus(ExtendUtils2.getLocalizedString(59),
                            59);
                }
                break;
            case 3:
                UpgradeDialogHelper.setProgress(-2);
                upgradeCallback.showLowDiskDialog();
                break;
            case 21:
                // Clears the stored progress, so a later move to the background starts from 0.
                progress = 0;
                UpgradeDialogHelper.setProgress(-3);
                upgradeCallback.onDialogClosed();
                break;
            case 23:
                UpgradeLog.debug(TAG, "onDownloadSuccess, but " + state.getMsg());
                UpgradeDialogHelper.setProgress(2100);
                upgradeCallback.showFileSizeErrorDialog();
                break;
            // Nothing is shown for code 24, but it still becomes `lastErrorCode` and the bridge is
            // still notified below.
            case 24:
                break;
            default:
                UpgradeDialogHelper.toggleDialogState();
                UpgradeLog.debug(TAG, "downloadFailed" + state.toString());
                break;
        }
        // Stored for every non-null state handled with a dialog helper present, including ignored
        // and unknown codes.
        lastErrorCode = errorCode;
        UiModuleBridge.getInstance().getDownloadBridge().notifyState(10, null);
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        UpgradeLog.debug(TAG, "onDownloadSuccess: file path is " + filePath);
        // service stop now
        UpgradeManager.getInstance().stopDownloadService();
        // A successful download breaks any chain of repeated failures.
        resetErrorCodes();

        if (upgradeCallback != null) {
            upgradeCallback.toggleDialogState();
        }

        // 升级已停止
        if (ProgressStateStore.getInstance().isEnabled(
                PackageInfoManager.getInstance().getPackageName())) {
            // The store reports this package as stopped, so neither the progress value nor the
            // installation is applied.
            UpgradeLog.debug(TAG, "noraml upgrade has stop!");
            return;
        }

        if (upgradeCallback != null) {
            // The progress value is set only when a dialog helper exists, but the file check and
            // installation below run either way.
            UpgradeDialogHelper.setProgress(2200);
        }
        // An invalid file ends the flow with no message and no install.
        if (!PathManager.getInstance().isFileValid(filePath)) {
            return;
        }

        // install
        installAfterDownload(filePath);
    }

    @Override
    public void onProgressUpdate(float progress, boolean inForeground) {
        // The value is stored before the null check so that `switchDownloadToBack` and
        // `prepareDownload` dialogs use the latest progress.
        this.progress = progress;
        if (upgradeCallback == null) {
            return;
        }

        // With no notification bridge, the notification is treated as not showing.
        boolean isVisible = UiModuleBridge.getInstance().getNotification() != null ? UiModuleBridge
                .getInstance().getNotification().isNotificationShowing() : false;
        if (isVisible) {
            // During a foreground download, the notification is moved to the 1000 progress value
            // whenever it is not already in the DOWNLOADING state.
            if (inForeground && UiModuleBridge.getInstance().getNotification().getNotificationState() != INotification.NOTIFICATIONSTATE.DOWNLOADING) {
                UpgradeDialogHelper.setProgress(1000);
            }
            // 更新notification
            UpgradeDialogHelper.setProgressPercent(this.progress);
        }
        // The dialog percentage is updated only when the download bridge exists and its dialog is
        // both active and in the foreground.
        if (UiModuleBridge.getInstance().getDownloadBridge() != null
                && UiModuleBridge.getInstance().getDownloadBridge().isDialogActive()
                && UiModuleBridge.getInstance().getDownloadBridge().isDialogForeground()) {
            UpgradeDialogHelper.updateDownloadPercent(this.progress);
        }

    }

    @Override
    public void prepareDownload(float progress) {
        UpgradeLog.debug(TAG, "prepareDownload");
        this.progress = progress;
        if (upgradeCallback != null) {
            // `true` is passed here, while `switchDownloadToBack` passes `false` for the same
            // dialog.
            upgradeCallback.showDialogWhenDownload(progress, true);
            // 更新升级对话框
            upgradeCallback.updateDialogSize();
        }

        // Unlike `onProgressUpdate`, this call uses the download bridge without checking it for
        // null.
        UiModuleBridge.getInstance().getDownloadBridge().notifyState(6,"");
    }

    @Override
    public void prepareUpgrade(boolean showNotification) {
        UpgradeLog.debug(TAG, "prepareUpgrade");
        if (upgradeCallback != null) {
            upgradeCallback.showRemindUpgradeDialog();
        }
    }

    @Override
    public void switchDownloadToBack() {
        // Nothing switches unless the medium threshold for `pkgName` equals 50 exactly.
        if(ProgressStateStore.getInstance().getMediumThreshold(pkgName) != 50){
            UpgradeLog.debug(TAG,"switchDownloadToBack： not donwloading , return !" );
            return;
        }
        // Marking the download as background is what later allows `canInstallOptimal` to return
        // true.
        inBackground=true;
        if (upgradeCallback != null) {
            upgradeCallback.showDialogWhenDownload(progress, false);
            UpgradeDialogHelper.setProgress(1000);
            UpgradeDialogHelper.setProgressPercent(progress);
        }


    }

}

/*
 * Runs the silent in-app upgrade mode (level 9). The update is downloaded in the background, and
 * once the package is on disk the install timings listed in the server's silent config are
 * registered. startUpgrade starts a DownloadInfoCheckRunnable on a new thread, which reaches back
 * through the static accessors for pendingUpdateInfo, resumeChecker and retryUpgrade. download
 * builds a BaseDownload whose observer is the inner ResumeChecker, which decides whether to retry
 * or resume under Wi-Fi, battery and power-save rules. When the download runs overtime, or power
 * save is on before any progress arrives, it restarts the upgrade at level 1; it reads the
 * progressStarted flag set by onProgressUpdate.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeTask;
import com.vivo.upgradelibrary.common.upgrademode.download.BaseDownload;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadObserver;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.upgrademode.download.SupportWaitDownloadTask;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.AllPageFinishSilentTiming;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.BackgroundSilentTiming;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.CustomSilentTiming;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.InnerInstallUtils;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.NetChangeAndChargingReceiver;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.NetChangeChargingSilentTimer;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public class SilentInternalUpgrade extends UiBaseUpgrade {
    /**
     * One checker per upgrade object, handed as observer to every download built here, so its
     * decisions read this object's appUpdateInfo, context and progressStarted.
     */
    private ResumeChecker resumeChecker = new ResumeChecker();

    @Override public int getUpgradeLevel() {
        return 9;
    }

    @Override public void onDownloadSuccess(String downloadPath) {
        UpgradeLog.debug("SilentInternalUpgrade",
                "onDownloadSuccess \uff0c path is " + downloadPath);

        // 下载完成后启动对应静默安装监控timer
        scheduleSilentInstalls();
    }

    @Override public void onDownloadFailed(DownloadState downloadState) {
        if (downloadState == null) {
            UpgradeLog.debug("SilentInternalUpgrade", "state null ,return");
            return;
        }

        // A null state is only logged; otherwise the failure code goes to the base handler, and no
        // install timing is scheduled on failure.
        onPatchCombineFailed(downloadState.getCode());
    }

    @Override public void startUpgrade() {
        // Without update info nothing starts. Otherwise each call starts its own new thread, so
        // two calls run two checks.
        if (appUpdateInfo == null) {
            return;
        }
        new Thread(new DownloadInfoCheckRunnable(this)).start();
    }

    @Override public void onDownloadCancel() {
        ExtendUtils2.resetUpgradeState();
    }

    @Override public void installAfterDownload(String downloadPath) {
        super.installAfterDownload(downloadPath);
    }

    @Override public void dealDownloadFileExist(String downloadPath) {
        super.dealDownloadFileExist(downloadPath);
        UpgradeLog.debug("SilentInternalUpgrade",
                "dealDownloadFileExist " + downloadPath);

        // For an ignored version the file stays where it is, but no install is started and no
        // timing is scheduled.
        if (ExtendUtils.DialogIgnore.isIgnored(appUpdateInfo)) {
            UpgradeLog.debug("SilentInternalUpgrade",
                    "file exist but upgrade is stop because Ignore Version");
        } else {
            installWhenFileExist(downloadPath);
        }
    }

    @Override public void installWhenFileExist(String filePath) {
        super.installWhenFileExist(filePath);
        // Gives an already-downloaded package the same install timings a fresh download gets in
        // onDownloadSuccess.
        scheduleSilentInstalls();
    }

    @Override public void download(boolean checkNew) {
        // checkNew is passed through as the stop-requested flag, and resumeChecker as the observer
        // that gates retries and resumes.
        BaseDownload task =
                new BaseDownload.Builder(new SupportWaitDownloadTask())
                        .setUpdateInfo(appUpdateInfo)
                        .setProgressListener(this)
                        .setStopRequested(checkNew)
                        .setObserver(resumeChecker)
                        .setCallback(this)
                        .build();
        // Tasks are registered with the shared DownloadManager under pkgName.
        DownloadManager.getInstance().addTask(pkgName, task);
    }

    public static UpgradeTask buildUpgradeTask(Context context, AppUpdateInfo updateInfo,
            OnExitApplicationCallback onExitApplicationCallback,
            OnUpgradeButtonOnClickListener listener) {
        // The builder takes its mode from updateInfo.level, so updateInfo must be non-null;
        // restartAsNormalUpgrade sets level to 1 first so the rebuilt task is a normal one.
        UpgradeTask.UpgradeTaskBuilder builder =
                new UpgradeTask.UpgradeTaskBuilder(context, updateInfo.level)
                        .setUpgradeLevel(UpgradeModleBuilder.getsIgnoreDays())
                        .setAppUpdateInfo(updateInfo)
                        .setExitApplicationCallback(onExitApplicationCallback)
                        .setButtonClickListener(listener)
                        .setStateCallBack(UiModuleBridge.getInstance().getStateCallback());
        return builder.build();
    }

    public SilentInternalUpgrade(UpgradeTask.UpgradeTaskBuilder builder) {
        super(builder);
    }

    /**
     * Null until DownloadInfoCheckRunnable sets it through the static setter; shouldStopDownload
     * passes it to the overtime check.
     */
    private AppUpdateInfo pendingUpdateInfo;

    /** Static accessors for DownloadInfoCheckRunnable, which runs the info check off the main thread. */
    static AppUpdateInfo getPendingUpdateInfo(SilentInternalUpgrade upgrade) {
        return upgrade.pendingUpdateInfo;
    }

    static void setPendingUpdateInfo(SilentInternalUpgrade upgrade, AppUpdateInfo info) {
        upgrade.pendingUpdateInfo = info;
    }

    static ResumeChecker getResumeChecker(SilentInternalUpgrade upgrade) {
        return upgrade.resumeChecker;
    }

    /** Runs the base upgrade start (the checks were made by the caller). */
    static void retryUpgrade(SilentInternalUpgrade upgrade) {
        upgrade.startUpgradeFlow(false);
    }
    /**
     * False until the first progress callback and never reset in this class, so the power-save
     * switch to normal upgrade only happens before any progress has been reported.
     */
    private boolean progressStarted;

    @Override public void onProgressUpdate(float progress, boolean complete) {
        // 开始下载
        progressStarted = true;
    }

    /**
     * Nothing to prepare: the silent mode shows no download UI.
     */
    @Override public void prepareDownload(float progress) {
    }

    @Override public void prepareUpgrade(boolean checkNew) {
        UpgradeLog.debug("SilentInternalUpgrade",
                "prepareUpgrade");
        // Delegates to the base silent download, tagged with this class name, passing checkNew
        // unchanged.
        silentDownload("SilentInternalUpgrade", checkNew);
    }

    /**
     * 遍历安装时机，开启相应的静默安装监控服务
     */
    private void scheduleSilentInstalls() {
        // A missing config or an empty timing list means nothing is scheduled and the downloaded
        // file just waits.
        if (appUpdateInfo == null || appUpdateInfo.sic == null || appUpdateInfo.sic.insTime == null
                || appUpdateInfo.sic.insTime.size() == 0) {
            return;
        }
        // Each non-null entry registers its own monitor, so several timings can be active at once;
        // a timing type other than 1 to 4 falls through the switch and is ignored.
        for (AppUpdateInfo.SilentInstallConfig.InstallTime insTime : appUpdateInfo.sic.insTime) {
            if (insTime != null) {
                runSilentTiming(insTime.insTiming, insTime.insExtra);
            }
        }
    }

    /**
     * 开启对应静默安装监控服务
     *
     * @param type  安装时机类型
     * @param extra 额外参数
     */
    private void runSilentTiming(int type, int extra) {
        switch (type) {
            case 1:
                // 按后台时间定时安装
                new BackgroundSilentTiming(appUpdateInfo, extra * 1000).register(context);
                break;
            case 2:
                // 所有Activity退出后安装
                new AllPageFinishSilentTiming(appUpdateInfo).register(context);
                break;
            case 3:
                // 由应用注入的listener触发安装
                CustomSilentTiming customTiming = new CustomSilentTiming(appUpdateInfo);
                UiModuleBridge.getInstance().setSilentInstallListener(customTiming);
                break;
            case 4:
                // 网络连接变化且充电条件
                NetChangeChargingSilentTimer timing = new NetChangeChargingSilentTimer(appUpdateInfo);
                // The receiver is enabled before the immediate check, so later network or charging
                // changes can still trigger the install when conditions fail right now.
                NetChangeChargingSilentTimer.enableComponent(context, NetChangeAndChargingReceiver.class);
                if (timing.canSilentInstallNow(context)) {
                    // 满足静默安装时机，直接启动安装
                    UpgradeLog.debug("SilentInternalUpgrade",
                            "NetChangeAndChargingSilentTime installing ");
                    // When the conditions already hold, the broadcast is sent at once instead of
                    // waiting for the next change.
                    NetChangeChargingSilentTimer.sendSilentInstallBroadcast(context);
                }
                break;
        }
    }

    /**
     * Inner (non-static) so it reads the outer appUpdateInfo, context and progressStarted; the
     * private constructor leaves the outer class as the only creator.
     */
    public final class ResumeChecker implements DownloadObserver {

        private ResumeChecker() {
        }

        @Override public final boolean canRetryDownload(int currentResumeCount) {
            // Retries are allowed only while currentResumeCount is below the server's regainCount.
            // Without a silent config the limit is 0, so no retry. With regainCount 3, counts 0, 1
            // and 2 return true and 3 returns false.
            int serverCount = 0;
            if (appUpdateInfo != null && appUpdateInfo.sic != null) {
                serverCount = appUpdateInfo.sic.regainCount;
            }
            boolean isDownCountOver = currentResumeCount >= serverCount;
            UpgradeLog.debug("SilentInternalUpgrade",
                    "isDownCountOver is " + isDownCountOver + "\uff0ccurrentResumeCount is "
                            + currentResumeCount + " , serverCount is " + serverCount);
            return !isDownCountOver;
        }

        /**
         * Checks run in priority order and the first failure wins: 5 stopped and converted, 1 no
         * Wi-Fi, 2 battery, 3 power save, 4 server info changed, 0 resume.
         */
        @Override public final int canResumeDownload(boolean isCancled) {
            // 检查是否连续时间超过指定时间
            if (shouldStopDownload()) {
                UpgradeLog.info("SilentInternalUpgrade",
                        "canResumeDownload downUpgradeLevel ResumeState.BREAK");
                return 5;
            }

            // 仅wifi 网络下才能下载
            boolean isWifi = NetworkHelperUtils.isWifiConnected(context);
            if (!isWifi) {
                UpgradeLog.debug("SilentInternalUpgrade",
                        "canResumeDownload is NOT_WIFI");
                return 1;
            }

            // 电池电量是否满足静默升级条件
            boolean isReachPowerCondition;

            // Battery is checked when the config is missing or condition is true; only an explicit
            // false skips it.
            if (appUpdateInfo == null || appUpdateInfo.sic == null || appUpdateInfo.sic.condition) {
                // 满足电源条件
                isReachPowerCondition = ExtendUtils.canUpgradeOnBattery(context);
            } else {
                // 不需要关心电池电量
                isReachPowerCondition = true;
            }

            if (!isReachPowerCondition) {
                UpgradeLog.debug("SilentInternalUpgrade",
                        "canResumeDownload is POWER_FAIL");
                return 2;
            }

            // 省电模式中断下载
            if (isPowerSaveMode()) {
                UpgradeLog.debug("SilentInternalUpgrade",
                        "canResumeDownload is SAVE_POWER_FAIL");
                return 3;
            }

            // 检查后端升级信息是否改变
            if (!isCancled) {
                UpgradeLog.debug("SilentInternalUpgrade",
                        "canResumeDownload start check new update info");
                BaseRequest<AppUpdateInfo> request =
                        ModuleBridgeManager.getInstance().createUpgradeRequest();
                if (request == null) {
                    // A failed request, or an empty result, resumes (0), so a broken check never
                    // stops the download.
                    return 0;
                }
                AppUpdateInfo info =
                        request.query(ModuleBridgeManager.getInstance().createAppUpdateInfo());
                if (info == null) {
                    UpgradeLog.debug("SilentInternalUpgrade",
                            "check request info : CAN_RESUME . check request fail");
                    return 0;
                }
                String newInfo =
                        ExtendUtils.getUpdateInfoString(info, context);
                String originInfo =
                        ExtendUtils.getUpdateInfoString(appUpdateInfo, context);
                // Stops only when the new info string is non-empty and differs from the current
                // one; an empty new string counts as unchanged.
                if (!TextUtils.isEmpty(newInfo) && !newInfo.equals(originInfo)) {
                    UpgradeLog.debug("SilentInternalUpgrade",
                            "check request info : BREAK origin info is " + originInfo
                                    + "\uff0cnew info is " + newInfo);
                    return 4;
                } else {
                    UpgradeLog.debug("SilentInternalUpgrade",
                            "check request info : RESUME");
                    return 0;
                }
            }

            UpgradeLog.info("SilentInternalUpgrade",
                    "canResumeDownload CAN_RESUME");
            return 0;
        }

        /**
         * 检测是否需要暂停下载
         *
         * @return true 需要停止下载，并转为普通升级
         */
        public final boolean shouldStopDownload() {
            // 如果已经连续下载时间超时，则中断下载，转为普通升级
            if (InnerInstallUtils.isOverTime(pendingUpdateInfo)) {
                // Reason 1 marks overtime. It is written on the shared appUpdateInfo, which
                // restartAsNormalUpgrade reuses for the new normal task.
                appUpdateInfo.silentDownUpgradeReason = 1;
                UpgradeLog.info("SilentInternalUpgrade", "over time.");
                ExtendUtils.reportLevelEvent(appUpdateInfo, 3);
                restartAsNormalUpgrade();
                return true;
            }

            // 省电模式，且 Downloading 未开始，则直接转为正常升级
            if (isPowerSaveMode() && !progressStarted) {
                UpgradeLog.info("SilentInternalUpgrade",
                        "save power mode, Downloading not started.");
                // Reason 2 applies only before any progress; once progress has started, power save
                // makes canResumeDownload return 3 instead of converting.
                appUpdateInfo.silentDownUpgradeReason = 2;
                restartAsNormalUpgrade();
                ExtendUtils.reportLevelEvent(appUpdateInfo, 2);
                return true;
            }

            return false;
        }

        /**
         * 判断是否在省电模式中
         *
         * @return true 如果在省电模式中
         */
        private boolean isPowerSaveMode() {
            // Same gating rule as the battery check: power save counts only when the config is
            // missing or condition is true.
            if (appUpdateInfo == null || appUpdateInfo.sic == null || appUpdateInfo.sic.condition) {
                return SystemUtils.isLowPowerMode(context);
            }
            return false;
        }

        private void restartAsNormalUpgrade() {
            // 禁用监听充电广播监听
            NetChangeChargingSilentTimer.disableComponent(
                    context, NetChangeAndChargingReceiver.class);
            // The network/charging receiver is disabled first, so that timing can no longer fire a
            // silent install after the switch.
            UpgradeLog.info("SilentInternalUpgrade", "downUpgradeLevel "
                    + "to LEVEL_NORMAL_UPGRADE and unRegisterInstall");

            // Must be set before buildUpgradeTask, which picks the mode from updateInfo.level.
            appUpdateInfo.level = 1;
            UpgradeTask upgradeTask =
                    buildUpgradeTask(context, appUpdateInfo, exitApplicationCallback, getOnUpgradeButtonOnClickListener());
            // 重新开启一轮新的正常更新
            if (upgradeTask != null) {
                UpgradeLog.info("SilentInternalUpgrade",
                        "restart download with LEVEL_NORMAL_UPGRADE");
                // The new task reuses this upgrade's context, update info, exit callback and
                // button listener.
                upgradeTask.startUpgrade();
            }
        }
    }
}

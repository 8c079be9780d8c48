/*
 * Decides whether to act on an update-query result and, if so, how. doUpdate drops the call when
 * there is no context or no info, or when the notification already shows downloading, checking or
 * installing. It then either stops a running silent upgrade or aborts when a query or a progress
 * threshold shows work in flight, and finally branches on the stat code. Only stat 210 builds and
 * starts an UpgradeTask. shouldAbortAutoCheck and stopDownloadService read the same shared
 * controller and context from ModuleBridgeManager, and stopDownloadService sends the stop action
 * that DownloadService handles.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;
import android.content.Intent;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ErrorReporter;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.request.AppRequestManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadService;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 升级管理类
 */
public final class UpgradeManager {
    private static final String TAG = "UpgradeManager";

    /**
     * Private, so the only instance is the one UpgradeManagerHolder creates.
     */
    private UpgradeManager() {
    }

    /**
     * 获取单例
     */
    public static UpgradeManager getInstance() {
        // The holder's static field is created when the JVM initialises the holder class, and that
        // happens once.
        return UpgradeManagerHolder.getInstance();
    }

    /**
     * 根据查询结果执行升级
     */
    public static void doUpdate(AppUpdateInfo appUpdateInfo, OnExitApplicationCallback callback,
                                OnUpgradeButtonOnClickListener listener, boolean isInnerProcess) {
        UpgradeLog.debug(TAG, "doDownloadProgress");
        if (null == ModuleBridgeManager.getInstance().getContext()) {
            UpgradeLog.debug(TAG, "context is null");
            return;
        }
        if (null == appUpdateInfo) {
            UpgradeLog.debug(TAG, "params updateInfo is null");
            return;
        }

        // Forcing level -1 makes a later stat 210 result return at the -1 check without starting a
        // task; other stat codes do not read the level.
        if (ExtendUtils.isSilentInstallAllowed(appUpdateInfo)) {
            UpgradeLog.debug(TAG, "do update OverSeaLevelCompliance");
            appUpdateInfo.level = -1;
        }

        UpgradeLog.debug(TAG,
                "do update and current update is " + (appUpdateInfo.patchProperties == null ? "all mode"
                        : "patch mode"));
        // With no notification object this check is skipped; a notification in any other state, or
        // one not showing, lets the call continue.
        INotification notification = UiModuleBridge.getInstance().getNotification();
        if (null != notification) {
            INotification.NOTIFICATIONSTATE state = notification.getNotificationState();
            if (notification.isNotificationShowing() && (state == INotification.NOTIFICATIONSTATE.DOWNLOADING
                    || state == INotification.NOTIFICATIONSTATE.CHECKING
                    || state == INotification.NOTIFICATIONSTATE.INSTALL)) {
                return;
            }
        }
        // isInnerProcess表示跳过updateQuery检验
        UpgradeLog.debug(TAG, "isInnerProcess:" + isInnerProcess + " updateQuery: "
                + AppRequestManager.getInstance().isRunningTask()
                + " downloadState:" + (50
                == ProgressStateStore.getInstance().getMediumThreshold(PackageInfoManager.getInstance()
                .getPackageName()))
                + " installState:" + (80
                == ProgressStateStore.getInstance().getHighThreshold(PackageInfoManager.getInstance()
                .getPackageName())));
        UpgradeController upgradeConfig = ModuleBridgeManager.getInstance().getUpgradeConfig();
        // A current controller at level 9 is always stopped and reset, and the busy check below is
        // then skipped entirely.
        if (upgradeConfig != null && upgradeConfig.getUpgradeLevel() == 9) {
            UpgradeLog.info(TAG, " silent level stop current download， new one");
            upgradeConfig.stopUpgrade();
            ExtendUtils2.resetUpgradeState();
        } else {
            UpgradeController currentConfig = ModuleBridgeManager.getInstance().getUpgradeConfig();
            boolean restarted = false;
            // A running controller at level 2, 7, 8 or 9 is replaced only by an incoming level 10.
            // For example, current 7 with new 10 stops, resets and sets restarted; current 7 with
            // new 3 falls through to the busy check and may return.
            if (currentConfig != null && (currentConfig.getUpgradeLevel() == 2
                    || currentConfig.getUpgradeLevel() == 7
                    || currentConfig.getUpgradeLevel() == 8
                    || currentConfig.getUpgradeLevel() == 9)) {
                UpgradeLog.info(TAG, "silent downloading , need stop current download");
                if (appUpdateInfo.level == 10) {
                    UpgradeLog.info(TAG, " silent level stop current download， new one");
                    upgradeConfig.stopUpgrade();
                    ExtendUtils2.resetUpgradeState();
                    restarted = true;
                }
            }
            // Because && binds tighter than ||, isInnerProcess only bypasses the running-query
            // condition. A medium threshold of 50 or a high threshold of 80 for this package still
            // aborts the call.
            if (!restarted && (!isInnerProcess && AppRequestManager.getInstance().isRunningTask()
                    || (50
                    == ProgressStateStore.getInstance().getMediumThreshold(PackageInfoManager.getInstance()
                    .getPackageName()))
                    || (80
                    == ProgressStateStore.getInstance().getHighThreshold(PackageInfoManager.getInstance()
                    .getPackageName())))) {
                UpgradeLog.debug(TAG, "current have some task running");
                return;
            }
        }

        // Bit 67108864 of modeFlag is read only to decide whether a 300/303 failure shows an error
        // resource.
        boolean isFromOta = BitFlagUtils.hasFlag(appUpdateInfo.modeFlag, 67108864);
        // 根据不同的stat做对应的处理
        int stat = appUpdateInfo.stat;
        switch (stat) {
            case 200: // 已是最新版本
                // The latest-version report is sent only when bit 16 of modeFlag is set.
                if (BitFlagUtils.hasFlag(appUpdateInfo.modeFlag, 16)) {
                    ModuleBridgeManager.getInstance().getUiListener()
                            .reportFlag("-1", "latest version", "", "", true);
                }
                // Upgrade files are cleaned first, then the path cleanup runs asynchronously.
                ExtendUtils2.cleanUpgradeFiles(false);
                PathManager.getInstance().startCleanupAsync();
                break;

            case 300: // 查询更新失败
            case 303: // 查询更新内部失败
                UpgradeLog.debug(TAG, "doUpdate server return code failed");
                if (isFromOta) {
                    ErrorReporter errorReporter = ModuleBridgeManager.getInstance()
                            .getEventReporter();
                    // Without a reporter the failure is only logged, even when the flag is set.
                    if (errorReporter != null) {
                        errorReporter.showResId(ModuleBridgeManager.getInstance().getContext(),
                                32);
                    }
                }
                break;

            case 210: // 需要升级
                DialogBridge dialogBridge = UiModuleBridge.getInstance().getDownloadBridge();
                // An active dialog that is not in the foreground is recovered instead of starting
                // a second task, unless flag 16 is set.
                if (dialogBridge != null && dialogBridge.isDialogActive() && !dialogBridge.isDialogForeground()
                        && !BitFlagUtils.hasFlag(appUpdateInfo.modeFlag,
                        16)) {
                    UpgradeLog.debug(TAG,
                            "doUpdate, upgrade mDialog is active, but is not at foreground,"
                                    + "recovery");
                    dialogBridge.recoverActivity();
                    return;
                }
                Context context = ModuleBridgeManager.getInstance().getContext();
                if (context == null) {
                    UpgradeLog.error(TAG, "doUpdateWork context is null");
                    return;
                }

                // 根据不同的level进行处理
                UpgradeLog.debug(TAG, "doUpdateWork level:" + appUpdateInfo.level);
                // This catches both a server-sent -1 and the -1 forced by the silent-install check
                // above.
                if (-1 == appUpdateInfo.level) {
                    UpgradeLog.debug(TAG, "doUpdateWork appinfo level is NOT_HANDLE, return");
                    return;
                }
                // 带有推送标记但不是轻度静默升级级别时，不启动下载
                if (appUpdateInfo.level != 10
                        && BitFlagUtils.hasFlag(appUpdateInfo.modeFlag,
                        16)) {
                    UpgradeLog.debug(TAG,
                            "doUpdateWork from push but level is not "
                                    + "LEVEL_LIGHT_SILENT_UPGRADE,"
                                    + "return");
                    // This path still cleans up paths before returning, unlike the -1 case.
                    PathManager.getInstance().startCleanupAsync();
                    return;
                }
                // The package's progress state is disabled before the new task is built and
                // started.
                ProgressStateStore.getInstance().setEnabled(
                        PackageInfoManager.getInstance().getPackageName(), false);

                // The level goes into the constructor; setUpgradeLevel receives
                // UpgradeModleBuilder.getsIgnoreDays() instead.
                UpgradeTask.UpgradeTaskBuilder builder = new UpgradeTask.UpgradeTaskBuilder(
                        context,
                        appUpdateInfo.level);
                builder
                        .setUpgradeLevel(UpgradeModleBuilder.getsIgnoreDays())
                        .setAppUpdateInfo(appUpdateInfo) // 设置更新信息
                        .setExitApplicationCallback(callback)
                        .setButtonClickListener(listener)
                        .setStateCallBack(UiModuleBridge.getInstance().getStateCallback());
                UpgradeTask upgradeTask = builder.build();

                // When build returns null, nothing starts and the stat handling ends without a
                // log.
                if (upgradeTask != null) {
                    upgradeTask.startUpgrade();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 如果后台有静默下载，则放弃本次自动检测
     */
    public static boolean shouldAbortAutoCheck() {
        UpgradeController upgradeConfig = ModuleBridgeManager.getInstance().getUpgradeConfig();
        // The level set differs from doUpdate: 2, 7, 8 and 10 abort the check, while 9 returns
        // false.
        if (upgradeConfig != null
                && (upgradeConfig.getUpgradeLevel() == 2
                || upgradeConfig.getUpgradeLevel()
                == 7
                || upgradeConfig.getUpgradeLevel()
                == 8
                || upgradeConfig.getUpgradeLevel()
                == 10)) {
            UpgradeLog.info(TAG, "silent downloading , if auto check , this check is abort");
            return true;
        }
        return false;
    }


    /**
     * 下载服务停止
     */
    public static void stopDownloadService() {
        // With no context or no foreground-service permission, nothing is sent and any running
        // DownloadService keeps running.
        final Context context = ModuleBridgeManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        if (!ExtendUtils.hasForegroundServicePermission(context)) {
            return;
        }

        try {
            // DownloadService recognises this action at the top of onStartCommand and stops itself
            // there. Any exception from startService is logged and not rethrown.
            Intent service = new Intent(context, DownloadService.class);
            service.setAction("ACTION_STOP_SERVICE");
            context.startService(service);
        } catch (Exception e) {
            UpgradeLog.error(TAG, "stop download service error!" + e.getMessage());
        }
    }

    public static final class UpgradeManagerHolder {

        private static UpgradeManager instance = new UpgradeManager();

        public static UpgradeManager getInstance() {
            return instance;
        }
    }
}

/*
 * Base for the upgrade modes: it gathers the context, update info, level and callbacks from a
 * builder, then drives the upgrade flow and reports state. startUpgrade is gated by
 * checkCanContinueUpgrade, then startUpgradeFlow either calls the subclass's prepareUpgrade when
 * no APK is on disk, or passes the existing file to PathManager.checkDownload with a
 * ContinueUpgradeCallback. Flags in ProgressStateStore and tasks in DownloadManager are keyed by
 * pkgName, so stop, cancel and silent download all act on the same per-package state. A failed
 * patch merge resets the update info to a full-package download and restarts the flow.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;
import com.vivo.upgradelibrary.common.upgrademode.download.BaseDownload;
import com.vivo.upgradelibrary.common.upgrademode.download.UpgradeDownloadCallback;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadTask;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.upmode.UpGradeState;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public abstract class UpgradeTask
        implements UpgradeController, BaseDownload.ProgressListener, UpgradeDownloadCallback {
    public final static int LEVEL_NONE = -1;
    public final static int LEVEL_NORMAL_UPGRADE = 1;
    public final static int LEVEL_SLIENT_DOWNLOAD_AND_NOTIFY_UPGRADE = 2;
    public final static int LEVEL_FORCE_UPGRADE = 3;
    public final static int LEVEL_SLIENT_DOWNLOAD_AND_EXIT_UPGRADE = 7;
    public final static int LEVEL_SLIENT_DOWNLOAD_AND_SLIENT_UPGRADE = 8;
    public final static int LEVEL_SILENT_UPGRADE_IN_INTERNAL = 9;
    public final static int LEVEL_WIFI_FORCE_UPGRADE = 6;
    public final static int LEVEL_LIGHT_SILENT_UPGRADE = 10;
    public final static int LEVEL_HAND_UPGRADE = 5;
    public static final int LEVEL_NO_UI = 100;
    public static final long DEFAULT_ANNOUNCE_TIME_INTERVAL = 2000;
    /**
     * Bound to the main looper, so state callbacks run on the UI thread whichever thread reports
     * them.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Context context;
    protected OnExitApplicationCallback exitApplicationCallback;
    protected AppUpdateInfo appUpdateInfo;
    protected String extraTag;
    protected String pkgName;
    private int upgradeLevel;
    private OnUpgradeButtonOnClickListener upgradeButtonClickListener;
    private UpgradeStateCallBack stateCallBack;

    public UpgradeTask(UpgradeTaskBuilder builder) {
        UpgradeLog.info("BaseUpgrade", "BaseUpgrade constructor");
        context = UpgradeTaskBuilder.getContext(builder);
        appUpdateInfo = UpgradeTaskBuilder.getAppUpdateInfo(builder);
        upgradeLevel = UpgradeTaskBuilder.getUpgradeLevel(builder);
        upgradeButtonClickListener = UpgradeTaskBuilder.getButtonClickListener(builder);
        exitApplicationCallback = UpgradeTaskBuilder.getExitApplicationCallback(builder);
        stateCallBack = UpgradeTaskBuilder.getStateCallBack(builder);
        extraTag = UpgradeTaskBuilder.getExtraTag(builder);
        // Example: update info with an empty package name falls back to the host app's own package
        // name. This value keys every per-package store used below.
        pkgName =
                appUpdateInfo != null && !TextUtils.isEmpty(appUpdateInfo.getPkgName())
                        ? appUpdateInfo.getPkgName()
                        : PackageInfoManager.getInstance().getPackageName();
    }

    public void startUpgrade() {
        // Subclasses override this hook, which returns true by default, to stop the flow before
        // anything is touched.
        if (!checkCanContinueUpgrade()) {
            return;
        }
        startUpgradeFlow(false);
    }

    public final void startUpgradeFlow(boolean isDownLoadAfterInstall) {
        // With no update info the flow ends quietly, and no state callback is sent.
        if (appUpdateInfo == null) {
            return;
        }
        // Set before either branch runs, so both the fresh-download path and the existing-file
        // path see the same threshold for this package.
        ProgressStateStore.getInstance().setHighThreshold(pkgName, 70);
        // The flag is passed as prepareUpgrade's showNotification argument.
        if (!PathManager.getInstance().isApkDownloaded(pkgName)) {
            UpgradeLog.debug("BaseUpgrade", "startUpgrade,file do not exists");
            prepareUpgrade(isDownLoadAfterInstall);
            return;
        }
        // ContinueUpgradeCallback carries this task and the flag, so the flow can resume from
        // whatever the check reports.
        PathManager.getInstance()
                .checkDownload(
                        pkgName,
                        appUpdateInfo,
                        new ContinueUpgradeCallback(this, isDownLoadAfterInstall));
    }

    public void dealDownloadFileExist(String path) {}

    /** Starts the download (with its dialog or notification, as the mode shows it). */
    public abstract void prepareUpgrade(boolean showNotification);

    /**
     * Hook for subclasses; the base never blocks.
     */
    public boolean checkCanContinueUpgrade() {
        return true;
    }

    @Override
    public void setComplateModeDownload() {
        PathManager.getInstance();
        AppUpdateInfo appInfo = appUpdateInfo;
        if (appInfo != null) {
            // The patch is cleared, so the next download is for the full package rather than a
            // diff.
            appInfo.patch = "";
            if (null != appInfo.filename && appInfo.filename.endsWith(".patch")) {
                StringBuilder builder = new StringBuilder(appInfo.filename);
                // Example: "app_2.patch" becomes "app_2.apk". A null name, or one not ending in
                // ".patch", is left as is.
                builder.replace(builder.lastIndexOf(".patch"), builder.length(), ".apk");
                appInfo.filename = builder.toString();
            }
        }
    }

    @Override
    public void switchDownloadToBack() {}

    @Override
    public void stopUpgrade() {
        UpgradeLog.debug("BaseUpgrade", "stopUpgrade");
        // The flag is set before pausing. silentDownload returns early while it is set, so
        // stopping also blocks later silent downloads for this package.
        ProgressStateStore.getInstance().setEnabled(pkgName, true);
        cancelDownload();
    }

    public void dealNoneNetWorkBeforeDownload() {}

    @Override
    public void cancelDownload() {
        // The task registered under pkgName by startDownload is paused, not removed.
        DownloadManager.getInstance().pauseTask(pkgName);
    }

    @Override
    public OnExitApplicationCallback getExitApplicationCallback() {
        return exitApplicationCallback;
    }

    @Override
    public OnUpgradeButtonOnClickListener getOnUpgradeButtonOnClickListener() {
        return upgradeButtonClickListener;
    }

    @Override
    public AppUpdateInfo getAppupdateInfo() {
        return appUpdateInfo;
    }

    public static UpgradeStateCallBack getStateCallBack(UpgradeTask upgrade) {
        return upgrade.stateCallBack;
    }

    /**
     * This task is both the progress listener and the download callback. isProcessOnStop is passed
     * through as the stop-requested flag, and the task runs in manual mode with a null manual
     * parameter.
     */
    public final void startDownload(boolean isProcessOnStop) {
        BaseDownload task =
                new BaseDownload.Builder(new DownloadTask())
                        .setUpdateInfo(appUpdateInfo)
                        .setProgressListener(UpgradeTask.this)
                        .setStopRequested(isProcessOnStop)
                        .setCallback(UpgradeTask.this)
                        .setManualMode()
                        .setManualParam(null)
                        .build();
        // Registered under pkgName, so cancelDownload's pauseTask reaches this same task.
        DownloadManager.getInstance().addTask(pkgName, task);
    }

    public void callBackUpgradeState(UpGradeState progress) {
        // With no state callback, states are dropped. Each post runs in order with other
        // main-thread posts, not in the calling thread.
        if (stateCallBack != null) {
            mainHandler.post(() -> stateCallBack.onUpgradeState(progress));
        }
    }

    @Override
    public void download(boolean notification) {}

    @Override
    public int getUpgradeLevel() {
        return 0;
    }

    @Override
    public void installByorder(String path) {}

    public void installAfterDownload(String filePath) {}

    @Override
    public void installWhenFileExist(String path) {}

    public final void silentDownload(String tag, boolean isSilentDownload) {
        // Guards run in this order: already stopped, ignored version, then missing storage access.
        // The later two set the flag themselves, so repeat calls return at this first check.
        if (ProgressStateStore.getInstance().isEnabled(pkgName)) {
            return;
        }
        if (ExtendUtils.DialogIgnore.isIgnored(appUpdateInfo)) {
            ProgressStateStore.getInstance().setEnabled(pkgName, true);
            UpgradeLog.debug("BaseUpgrade", "silent upgrade is stop because Ignore Version");
            return;
        }
        // The permission check applies only when the download path is external storage.
        if (PathManager.getInstance().isDownloadPathExternal()
                && !ExtendUtils.hasStorageAccess()) {
            UpgradeLog.debug(tag, "silent download, no storage permission, abort download.");
            callBackUpgradeState(UpGradeState.CANCELED_WITH_WRITE_STORAGE_PERMISSION_DENIED);
            ProgressStateStore.getInstance().setEnabled(pkgName, true);
            return;
        }
        // The base download does nothing, so the actual silent download comes from the subclass.
        download(isSilentDownload);
    }

    public final void onPatchCombineFailed(int error) {
        // 22: combining the patch failed, fall back to downloading the full package
        if (error == 22) {
            UpgradeLog.info("BaseUpgrade", "patch combine failed  redownlload in NETWORK");
            setComplateModeDownload();
            startUpgradeFlow(true);
        }
    }

    /**
     * Collects the task settings through chained setters. The static getters are how the
     * UpgradeTask constructor reads them back.
     */
    public static class UpgradeTaskBuilder {
        private Context context;
        private AppUpdateInfo appUpdateInfo;
        private int upgradeLevel;
        private OnUpgradeButtonOnClickListener buttonClickListener;
        private OnExitApplicationCallback exitApplicationCallback;
        private UpgradeStateCallBack stateCallBack;
        private boolean silentUpgradeEnabled = true;
        private String extraTag = "";
        private int modeCode;

        /**
         * modeCode is fixed at construction and read through getModeCode.
         */
        public UpgradeTaskBuilder(Context context, int modeCode) {
            this.context = context;
            this.modeCode = modeCode;
        }

        public static Context getContext(UpgradeTaskBuilder builder) {
            return builder.context;
        }

        public static AppUpdateInfo getAppUpdateInfo(UpgradeTaskBuilder builder) {
            return builder.appUpdateInfo;
        }

        public final int getModeCode() {
            return modeCode;
        }

        public final UpgradeTaskBuilder setUpgradeLevel(int level) {
            this.upgradeLevel = level;
            return this;
        }

        public static int getUpgradeLevel(UpgradeTaskBuilder builder) {
            return builder.upgradeLevel;
        }

        public final UpgradeTaskBuilder setAppUpdateInfo(AppUpdateInfo updateInfo) {
            this.appUpdateInfo = updateInfo;
            return this;
        }

        public final UpgradeTaskBuilder setButtonClickListener(
                OnUpgradeButtonOnClickListener listener) {
            this.buttonClickListener = listener;
            return this;
        }

        public static OnUpgradeButtonOnClickListener getButtonClickListener(
                UpgradeTaskBuilder builder) {
            return builder.buttonClickListener;
        }

        public final UpgradeTaskBuilder setExitApplicationCallback(
                OnExitApplicationCallback callback) {
            this.exitApplicationCallback = callback;
            return this;
        }

        public static OnExitApplicationCallback getExitApplicationCallback(
                UpgradeTaskBuilder builder) {
            return builder.exitApplicationCallback;
        }

        public final UpgradeTaskBuilder setStateCallBack(UpgradeStateCallBack callback) {
            this.stateCallBack = callback;
            return this;
        }

        public static UpgradeStateCallBack getStateCallBack(UpgradeTaskBuilder builder) {
            return builder.stateCallBack;
        }

        public static String getExtraTag(UpgradeTaskBuilder builder) {
            return builder.extraTag;
        }

        /**
         * The factory builds the concrete subclass from the bridge manager's type-class map. The
         * new task is then registered as the upgrade config before it is returned.
         */
        public final UpgradeTask build() {
            UpgradeFactory factory =
                    UpgradeFactory.getInstance(ModuleBridgeManager.getInstance().getTypeClassMap());
            UpgradeTask upgrade = factory.createUpgrade(this);
            ModuleBridgeManager.getInstance().setUpgradeConfig(upgrade);
            return upgrade;
        }
    }
}

/*
 * Runnable download that retries network failures. It first reruns up to five times on the same
 * thread; then, in manual mode, it waits for connectivity events and asks DownloadManager to rerun
 * it. onStateChanged maps each result code to success, cancel, retry or a final result. It stops
 * the network listener on anything but a network failure. canDownload takes a wake lock and an app
 * store installer connection, and onTaskStopped releases both. DownloadManager reads the atomic
 * flags to decide whether to rerun the task.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.content.Context;
import android.os.PowerManager;
import android.os.Process;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.install.AppStoreInstaller;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadTask extends BaseDownload implements NetWorkChangeUtils.NetworkChangeListener, Runnable {
    /**
     * Immediate reruns after a network failure, compared against 5 in onStateChanged;
     * wifiRetryCount below is capped at 30.
     */
    private int retryCount;
    private int mobileRetryCount = 0;
    private AtomicInteger wifiRetryCount = new AtomicInteger(0);
    /**
     * True while a failed download waits for a network event. DownloadManager reads it, and it is
     * passed along with progress and success reports.
     */
    private AtomicBoolean waitingRetry = new AtomicBoolean(false);
    private AtomicBoolean resumeOnWifi = new AtomicBoolean(false);
    private PowerManager.WakeLock wakeLock;
    /**
     * Set by start and cleared at the top of onStateChanged. While it is set, DownloadManager
     * reports the task as stopped and will not continue it.
     */
    private AtomicBoolean taskPaused = new AtomicBoolean(false);

    @Override
    public final boolean canDownload() {
        UpgradeLog.debug("DownloadTask", "start download " + targetFile + " in thread " + Process.myTid());
        AppStoreInstaller installer = this.installer;
        if (installer != null) {
            // The app store route starts disabled. The installer is connected only when this app
            // can't install packages itself and external storage is writable.
            installer.setAppStoreUsable(false);
            if (!ExtendUtils.canInstallPackages(ModuleBridgeManager.getInstance().getContext())) {
                if (!PathManager.getInstance().isExternalDirWritable()) {
                    UpgradeLog.debug("DownloadTask", "tryBindAppStore no ExternalStorage");
                } else {
                    this.installer.connect();
                }
            }
        }
        try {
            PowerManager powerManager = (PowerManager) ModuleBridgeManager.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // Reference-counted partial wake lock with a 10*60*1000 ms (10 minute) timeout;
                // onTaskStopped releases it if it is still held.
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "icupgrade:download_tag");
                wakeLock.setReferenceCounted(true);
                wakeLock.acquire(10*60*1000L);
            } else {
                UpgradeLog.error("DownloadTask", "PowerManager is null");
            }
        } catch (Exception e) {
            UpgradeLog.error("DownloadTask", "get PowerManager error!");
        }
        return super.canDownload();
    }

    @Override
    public final void onStateChanged(DownloadState state) {
        taskPaused.set(false);
        // A network failure keeps the listener registered, because the retry path below relies on
        // its connectivity callbacks.
        if (state.getCode() != 2) {
            stopNetworkListener();
        }
        int code = state.getCode();
        switch (code) {
            default:
                waitingRetry.set(false);
                notifyResult(state);
                return;
            case 0:
                if (targetFile != null) {
                    String path = targetFile.getAbsolutePath();
                    // A .patch download reports the APK path from PathManager instead of the patch
                    // file; with a null targetFile nothing is reported.
                    if (path != null && path.endsWith(".patch")) {
                        notifySuccess(PathManager.getInstance().getApkPath(pkgName));
                    } else {
                        notifySuccess(path);
                    }
                }
                // Cleared only after notifySuccess, so the success report can still tell whether
                // it followed a retry wait.
                waitingRetry.set(false);
                return;

            case 5:
                waitingRetry.set(false);
                notifyCancel(state);
                return;
            case 2:
                UpgradeLog.debug("DownloadTask", "download network failed and retrytimes is " + retryCount);
                if (wifiRetryCount.get() >= 30) {
                    waitingRetry.set(false);
                    notifyResult(state);
                    return;
                }
                // Reruns synchronously on the current thread. Example: failures with retryCount 0
                // through 4 give five reruns, and the sixth failure reaches the manual-mode
                // branch.
                if (retryCount < 5) {
                    waitingRetry.set(false);
                    retryCount = (retryCount + 1);
                    run();
                    return;
                }

                // Manual mode registers for network changes and marks the task as waiting, so the
                // connectivity callbacks can ask DownloadManager to continue it. Otherwise the
                // failure is final.
                if (manualMode) {
                    if (manualMode) {
                        if (request == null) {
                            request = new NetWorkChangeUtils(this);
                        }
                        request.register(ModuleBridgeManager.getInstance().getContext());
                    }
                    waitingRetry.set(true);
                    notifyErrorDelayed(state);
                } else {
                    notifyResult(state);
                }
        }
    }

    @Override
    public final void notifyProgress(float progress) {
        mainHandler.post(new ProgressNotifyTask(this, progress));
    }

    @Override
    public final void notifySuccess(String path) {
        boolean retry = waitingRetry.get();
        // The last argument is "0" when the success came after a retry wait and "1" otherwise.
        ModuleBridgeManager.getInstance().getUiListener().onUpdateResult(updateInfo, true, "", "", retry ? "0" : "1");
        super.notifySuccess(path);
    }

    private void stopNetworkListener() {
        if (request == null) {
            return;
        }
        request.unregister(ModuleBridgeManager.getInstance().getContext());
    }

    @Override
    public final void start() {
        taskPaused.set(true);
        super.start();
    }

    public final void setResumeOnWifi(boolean isResumeOnWifi) {
        resumeOnWifi.set(isResumeOnWifi);
    }

    @Override
    public final void onTaskStopped() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (installer != null) {
            installer.disconnect();
        }
    }

    @Override
    public final void onNetworkChange() {
    }

    @Override
    public final void onMobileConnected() {
        UpgradeLog.debug("DownloadTask", "connect mobile and mobile retry times：" + mobileRetryCount);
        if (!manualMode) {
            return;
        }
        // Only the first three mobile connections (counts 0, 1 and 2) ask for a continue. The
        // fourth reports stat code 25 once, and later ones only raise the count.
        if (mobileRetryCount < 3) {
            DownloadManager.InstanceHolder.getInstance().continueTask(pkgName, false);
        }

        if (mobileRetryCount == 3) {
            reportStat(new DownloadState(25, 2, "Exception:" + lastException));
        }
        mobileRetryCount++;
    }

    @Override
    public final void onWifiConnected() {
        UpgradeLog.debug("DownloadTask", "connect wifi and wifi retry times：" + wifiRetryCount.get());
        if (!manualMode) {
            return;
        }
        int wifiRetryTimes = wifiRetryCount.get();
        // Each of the first 30 Wi-Fi connections asks for a continue. After that the listener
        // stops, and if the task is still flagged paused, state 24 goes through onStateChanged as
        // a final result.
        if (wifiRetryTimes < 30) {
            UpgradeLog.debug("DownloadTask", "continue download");
            DownloadManager.InstanceHolder.getInstance().continueTask(pkgName, true);
            wifiRetryCount.set(wifiRetryTimes + 1);
            return;
        }
        stopNetworkListener();
        if (DownloadManager.InstanceHolder.getInstance().isTaskStopped(pkgName)) {
            onStateChanged(new DownloadState(24, 2, "Exception:" + lastException));
        }
    }

    public final boolean isResumeOnWifi() {
        return resumeOnWifi.get();
    }

    public final boolean isWaitingRetry() {
        return waitingRetry.get();
    }

    public final boolean isPaused() {
        return taskPaused.get();
    }
}

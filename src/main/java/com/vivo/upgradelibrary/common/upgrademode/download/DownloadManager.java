/*
 * Process-wide registry of downloads keyed by package name, reached through InstanceHolder. Every
 * method that touches the map synchronizes on the manager, so adding, continuing, pausing and
 * removing don't interleave. addTask registers a task and hands it to the shared ThreadPool
 * executor. continueTask reruns a registered DownloadTask that is waiting to retry.
 * DownloadFailedTask calls removeTask when a download ends in failure.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.utils.ThreadPool;

import android.util.ArrayMap;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;

import java.util.Map;

public final class DownloadManager {
    private Map<String, BaseDownload> tasks = new ArrayMap<>();

    /**
     * Lets InstanceHolder build the singleton through the private no-arg constructor; the byte is
     * ignored.
     */
    public DownloadManager(byte unused) {
        this();
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Cancels the package's task with cancel(true) but leaves it in the map; returns false when no
     * task is registered for it.
     */
    public final boolean pauseTask(String pkgName) {
        synchronized (this) {
            BaseDownload task;
            if (tasks != null && tasks.size() > 0) {
                task = tasks.get(pkgName);
                if (task != null) {
                    task.cancel(true);
                    return true;
                }
            }
            return false;
        }
    }

    private DownloadManager() {

    }

    public final synchronized void addTask(String pkgName, BaseDownload task) {
        if (task == null) {
            return;
        }
        if (tasks != null && tasks.size() > 0) {
            BaseDownload prev = tasks.get(pkgName);
            if (prev != null) {
                // only a task waiting for a retry may be replaced
                if (!(prev instanceof DownloadTask)) {
                    return;
                }
                if (!((DownloadTask) prev).isWaitingRetry()) {
                    return;
                }
                // The retry-waiting task is cancelled with cancel(false) and then overwritten by
                // the put below; any other registered task makes this call return without doing
                // anything.
                prev.cancel(false);
            }
        }
        // Records whether Wi-Fi was up when the task was added; continueTask later uses this to
        // refuse a resume signalled without Wi-Fi.
        if (task instanceof DownloadTask) {
            ((DownloadTask) task).setResumeOnWifi(NetworkHelperUtils.isWifiConnected(ModuleBridgeManager.getInstance().getContext()));
        }
        tasks.put(pkgName, task);
        // notifyStarted runs on the caller's thread before the task is queued on the shared
        // executor.
        task.notifyStarted();
        ThreadPool.getExecutor().execute(task);
    }

    public final boolean hasTasks() {
        synchronized (this) {
            if (tasks != null && tasks.size() > 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Reruns the same task object, which stays in the map, only if it is a DownloadTask that is
     * waiting to retry and not flagged paused.
     */
    public final synchronized void continueTask(String pkgName, boolean onWifi) {
        if (tasks != null && tasks.size() > 0) {
            BaseDownload task = tasks.get(pkgName);
            if (task instanceof DownloadTask && ((DownloadTask) task).isWaitingRetry()) {
                if (((DownloadTask) task).isPaused()) {
                    return;
                }
                // Example: a task added on Wi-Fi has resumeOnWifi true, so continueTask(pkg,
                // false) from a mobile connection does nothing and only continueTask(pkg, true)
                // restarts it.
                if (!((DownloadTask) task).isResumeOnWifi() || onWifi) {
                    UpgradeLog.debug("DownloadManager", "execute continue download task!");
                    task.notifyStarted();
                    ThreadPool.getExecutor().execute(task);
                }
            } else {
                UpgradeLog.debug("DownloadManager", "download task is not waiting to retry");
            }
        }
    }

    public final synchronized void removeTask(String pkgName) {
        if (tasks != null && tasks.size() > 0) {
            tasks.remove(pkgName);
        }
    }

    /**
     * Reports DownloadTask's taskPaused flag, which start sets and onStateChanged clears; an
     * unknown package or any other task type gives false.
     */
    public final boolean isTaskStopped(String pkgName) {
        synchronized (this) {
            BaseDownload task;
            if (tasks != null && tasks.size() > 0) {
                task = tasks.get(pkgName);
                if (task != null && task instanceof DownloadTask) {
                    return ((DownloadTask) task).isPaused();
                }
            }
            return false;
        }
    }

    public static final class InstanceHolder {
        private static DownloadManager instance = new DownloadManager((byte) 0);

        public static DownloadManager getInstance() {
            return instance;
        }
    }
}

/*
 * Passes a download failure to the task's callback, but only while the manager holds tasks and
 * this package's task is not flagged paused. Unlike DownloadFailedTask, it neither removes the
 * task nor reports stats.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;

final class DownloadCheckFailTask implements Runnable {
    final BaseDownload task;
    final DownloadState state;

    public DownloadCheckFailTask(BaseDownload task, DownloadState state) {
        this.task = task;
        this.state = state;
    }

    @Override
    public final void run() {
        // isTaskStopped reads DownloadTask's taskPaused flag and returns false for any other task
        // type.
        if (DownloadManager.getInstance().hasTasks() && !DownloadManager.getInstance().isTaskStopped(task.pkgName)) {
            ProgressStateStore.getInstance().setMediumThreshold(task.pkgName, 0x3c);
            if (BaseDownload.getCallback(task) != null) {
                BaseDownload.getCallback(task).onDownloadFailed(state);
            }
        } else {
            UpgradeLog.debug("BaseDownload", "not has download task or has downloading task,don't callback");
        }
    }
}

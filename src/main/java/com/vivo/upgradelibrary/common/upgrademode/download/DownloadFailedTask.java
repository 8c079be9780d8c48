/*
 * Ends a failed download: it sets the package's medium threshold unless the state was marked
 * completed (code 0x16), drops the task from the manager, reports stats, then tells the callback.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;

final class DownloadFailedTask implements Runnable {
    final BaseDownload task;
    final DownloadState state;

    public DownloadFailedTask(BaseDownload task, DownloadState state) {
        this.task = task;
        this.state = state;
    }

    @Override
    public final void run() {
        if (state == null || state.getCode() != 0x16) {
            ProgressStateStore.getInstance().setMediumThreshold(task.pkgName, 0x3c);
        }
        // Removal happens before the callback, so the callback sees no task registered for this
        // package.
        DownloadManager.getInstance().removeTask(task.pkgName);
        task.reportStat(state);
        if (BaseDownload.getCallback(task) != null) {
            BaseDownload.getCallback(task).onDownloadFailed(state);
        }
    }
}

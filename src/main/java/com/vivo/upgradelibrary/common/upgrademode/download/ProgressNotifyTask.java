/*
 * Main-thread runnable posted by DownloadTask.notifyProgress. It gives the progress and the task's
 * current waitingRetry flag to the progress listener, if one is set.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

final class ProgressNotifyTask implements Runnable {
    final DownloadTask task;
    final float progress;

    public ProgressNotifyTask(DownloadTask task, float progress) {
        this.task = task;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (task.progressListener != null) {
            task.progressListener.onProgressUpdate(progress, task.isWaitingRetry());
        }
    }
}

/*
 * Hands a progress value to the task's progress listener, if one is set, always reporting that the
 * download is not waiting to retry.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

final class ProgressUpdateTask implements Runnable {
    final BaseDownload task;
    final float progress;

    public ProgressUpdateTask(BaseDownload task, float progress) {
        this.task = task;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (task.progressListener != null) {
            task.progressListener.onProgressUpdate(progress, false);
        }
    }
}

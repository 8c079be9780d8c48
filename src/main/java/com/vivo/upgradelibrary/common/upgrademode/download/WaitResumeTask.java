/*
 * Queued on SupportWaitDownloadTask's executor for each network or power change, to run one resume
 * check for a waiting download.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

final class WaitResumeTask implements Runnable {
    final SupportWaitDownloadTask task;

    public WaitResumeTask(SupportWaitDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        SupportWaitDownloadTask.resumeWaitingDownload(task);
    }
}

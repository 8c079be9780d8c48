/*
 * Callbacks for a download: one when a task stops, one for each state change.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

public interface DownloadCallback {
    void onTaskStopped();

    void onStateChanged(DownloadState state);
}

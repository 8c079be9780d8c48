package com.vivo.upgradelibrary.common.upgrademode.download;

/** Decides whether a download that waits (for Wi-Fi, power) may try again or resume. */
public interface DownloadObserver {
    boolean canRetryDownload(int currentResumeCount);

    int canResumeDownload(boolean isCancelled);
}

package com.vivo.upgradelibrary.common.upgrademode.download;

/** The upgrade (UpgradeTask) told how its download goes; called on the main thread. */
public interface UpgradeDownloadCallback {
    void prepareDownload(float progress);

    void onDownloadSuccess(String filePath);

    void onDownloadCancel();

    /**
     * The failure carries the DownloadState the download ended in.
     */
    void onDownloadFailed(DownloadState state);
}

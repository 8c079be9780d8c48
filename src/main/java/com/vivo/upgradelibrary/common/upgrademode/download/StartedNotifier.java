package com.vivo.upgradelibrary.common.upgrademode.download;

/** Tells the upgrade, on the main thread, that its download has started. */
final class StartedNotifier implements Runnable {
    final BaseDownload owner;

    public StartedNotifier(BaseDownload download) {
        this.owner = download;
    }

    @Override
    public final void run() {
        // The upgrade may have no callback by the time this runs; then nothing is reported.
        if (BaseDownload.getCallback(owner) != null) {
            BaseDownload.getCallback(owner).prepareDownload(0f);
        }
    }
}

/*
 * Posted by notifySuccess to the main looper: sets the medium threshold to 60, removes the
 * package's task from DownloadManager, then passes the path to onDownloadSuccess if a callback is
 * set.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;

final class SuccessNotifier implements Runnable {
    final BaseDownload owner;

    final String path;

    public SuccessNotifier(BaseDownload download, String path) {
        this.owner = download;
        this.path = path;
    }

    @Override
    public final void run() {
        ProgressStateStore.getInstance().setMediumThreshold(owner.pkgName, 60);
        DownloadManager.InstanceHolder.getInstance().removeTask(owner.pkgName);
        if (BaseDownload.getCallback(owner) != null) {
            BaseDownload.getCallback(owner).onDownloadSuccess(path);
        }
    }
}

/*
 * Posted by notifyCancel to the main looper; sets the package's medium threshold to 60 and calls
 * onDownloadCancel when a callback is set.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ProgressStateStore;

final class CancelNotifier implements Runnable {
    final BaseDownload owner;

    public CancelNotifier(BaseDownload download) {
        super();
        this.owner = download;
    }

    @Override
    public final void run() {
        UpgradeLog.debug("BaseDownload", "callback download cancel");
        ProgressStateStore.getInstance().setMediumThreshold(owner.pkgName, 60);
        // The callback is null when neither the Builder nor the static setter supplied one.
        if (BaseDownload.getCallback(owner) != null) {
            BaseDownload.getCallback(owner).onDownloadCancel();
        }
    }
}

/*
 * Polls download progress and reports it to accessibility services on the owner's progress layout,
 * throttled to one announcement per 2000 ms. It reads and writes the owner's announce-pending flag
 * and last-announce time. While progress is below 100, it reposts itself to the owner's handler as
 * long as a download task exists, that task is stopped, and the dialog is showing.
 */
package com.vivo.upgradelibrary.moduleui.dialog;

import android.os.SystemClock;

import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

final class ContentDescriptionUpdater implements Runnable {

    final BaseUpgradeDialog owner;


    public ContentDescriptionUpdater(BaseUpgradeDialog baseUpgradeDialog) {
        this.owner = baseUpgradeDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BaseUpgradeDialog baseUpgradeDialog = this.owner;
        // With no progress layout there is nothing to describe, so the run ends without
        // rescheduling.
        if (baseUpgradeDialog.progressLayout == null) {
            return;
        }
        // A pending announcement restarts the 2000 ms window at now, so the check below fails on
        // this run and no progress text is announced right away.
        if (BaseUpgradeDialog.isAnnouncePending(baseUpgradeDialog)) {
            BaseUpgradeDialog.setLastAnnounceTime(this.owner, SystemClock.elapsedRealtime());
            BaseUpgradeDialog.setAnnouncePending(this.owner, false);
        }

        // Example: last announce at 10000 ms and now 12500 ms with progress 40 gives 2500 ≥ 2000,
        // so the text is set and announced if the download flag is on.
        if (BaseUpgradeDialog.getProgressValue(this.owner) <= 100 && SystemClock.elapsedRealtime() - BaseUpgradeDialog.getLastAnnounceTime(this.owner) >= 2000) {
            // Zero progress or a cleared download flag skips the announcement, but the timestamp
            // below is still reset.
            if (BaseUpgradeDialog.getProgressValue(this.owner) > 0 && BaseUpgradeDialog.isDownloadFlag(this.owner)) {
                this.owner.progressLayout.setContentDescription(BaseUpgradeDialog.getProgressDescription(this.owner));
                this.owner.announceText(this.owner.progressLayout, BaseUpgradeDialog.getProgressDescription(this.owner));
            }
            BaseUpgradeDialog.setLastAnnounceTime(this.owner, SystemClock.elapsedRealtime());
        }

        // Completed progress stops the polling loop.
        if (BaseUpgradeDialog.getProgressValue(this.owner) >= 100) {
            return;
        }

        if (DownloadManager.getInstance().hasTasks()
                && DownloadManager.getInstance().isTaskStopped(PackageInfoManager.getInstance().getPackageName())) {
            CompatDialog compatDialog = this.owner.dialog;
            if (compatDialog != null && compatDialog.isShowing()) {
                // Reposted with no delay, so it runs again on a later pass of the handler's looper
                // rather than after a fixed interval.
                BaseUpgradeDialog.getHandler(this.owner).post(this);
            }
        }
    }
}

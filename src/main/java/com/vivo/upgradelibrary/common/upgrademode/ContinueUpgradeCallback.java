package com.vivo.upgradelibrary.common.upgrademode;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.Sha256Task;

/**
 * The SHA-256 check of an apk already on disk: a matching file goes straight to the mode's
 * "file exists" step; otherwise the download starts again.
 */
final class ContinueUpgradeCallback implements Sha256Task.OnMd5TaskListener {
    private final UpgradeTask upgrade;
    private final boolean downloadAfterInstall;

    ContinueUpgradeCallback(UpgradeTask upgrade, boolean downloadAfterInstall) {
        this.upgrade = upgrade;
        this.downloadAfterInstall = downloadAfterInstall;
    }

    @Override
    public void onResult(String result) {
        // An empty result counts as a failed check; the same downloadAfterInstall choice is passed
        // on, so the new download keeps the caller's mode.
        if (TextUtils.isEmpty(result)) {
            UpgradeLog.debug("BaseUpgrade", "startUpgrade, file check failed, download again");
            upgrade.prepareUpgrade(downloadAfterInstall);
        } else {
            upgrade.dealDownloadFileExist(result);
        }
    }
}

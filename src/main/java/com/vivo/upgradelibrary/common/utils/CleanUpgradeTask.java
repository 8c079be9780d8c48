/*
 * Deletes the package's downloaded .apk and .patch files from three directories: the download
 * path, the internal download path and the upgrade path. Each file name is the directory plus the
 * package name. cleanUpgradeFiles queues it on the thread pool.
 */
package com.vivo.upgradelibrary.common.utils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;

final class CleanUpgradeTask implements Runnable {
    public CleanUpgradeTask() {
    }

    @Override
    public final void run() {
        // A base path of "<downloadPath><pkg>" removes "<downloadPath><pkg>.apk" and
        // "<downloadPath><pkg>.patch".
        ExtendUtils2.deleteFilesWithSuffix(PathManager.getInstance().getDownloadPath() + PackageInfoManager.getInstance().getPackageName(), new String[]{".apk", ".patch"});
        ExtendUtils2.deleteFilesWithSuffix(PathManager.getInstance().getInternalDownloadPath() + PackageInfoManager.getInstance().getPackageName(), new String[]{".apk", ".patch"});
        PathManager.getInstance();
        ExtendUtils2.deleteFilesWithSuffix(PathManager.getUpgradePath() + PackageInfoManager.getInstance().getPackageName(), new String[]{".apk", ".patch"});
        UpgradeLog.info("ExtendUtils", "LatestVersion over");
    }
}

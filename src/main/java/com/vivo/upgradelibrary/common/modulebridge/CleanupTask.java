package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

/** Deletes the files a push (light) update left in its own directory, off the main thread. */
final class CleanupTask implements Runnable {
    private final PathManager pathManager;

    CleanupTask(PathManager pathManager) {
        this.pathManager = pathManager;
    }

    @Override
    public void run() {
        // Only the light-push directory is removed; other downloads stay.
        boolean deleted = pathManager.deleteDirectory(pathManager.getLightPushPath());
        // A failed delete is only logged; nothing retries it here.
        UpgradeLog.debug("PathManager", "clean light push files: " + deleted);
    }
}

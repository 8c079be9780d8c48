/*
 * Worker-thread task queued by AppStoreInstall.startInstall. It runs the verify, copy and install
 * steps of checkAndInstall for one request and drops the boolean result, so failures show only
 * through logs and side effects.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import com.vivo.upgradelibrary.common.upgrademode.install.InstallRequest;

final class AppStoreInstallTask implements Runnable {
    final InstallRequest request;
    final AppStoreInstall install;

    public AppStoreInstallTask(AppStoreInstall install, InstallRequest installRequest) {
        this.install = install;
        this.request = installRequest;
    }

    @Override
    public void run() {
        AppStoreInstall.runCheckAndInstall(this.install, this.request);
    }
}

/*
 * Runnable that holds one installer and request and runs the regular install on an executor
 * thread, dropping the boolean result.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

final class ManagerInstallTask implements Runnable {
    final ManagerInstall installer;
    final InstallRequest request;

    public ManagerInstallTask(ManagerInstall installer, InstallRequest request) {
        this.installer = installer;
        this.request = request;
    }

    @Override
    public void run() {
        ManagerInstall.runDeferredInstall(installer, request);
    }
}

/*
 * Runnable that holds one silent installer and request and runs the silent install on an executor
 * thread, dropping the boolean result.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

final class SilentInstallTask implements Runnable {
    final SilentInstall installer;
    final InstallRequest request;

    public SilentInstallTask(SilentInstall installer, InstallRequest request) {
        this.installer = installer;
        this.request = request;
    }

    @Override
    public void run() {
        SilentInstall.runSilentInstall(installer, request);
    }
}

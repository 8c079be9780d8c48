package com.vivo.upgradelibrary.upmode;

/**
 * The host's own install moment (UpgrageModleHelper.registerBackInstaller): it is told when the
 * apk is downloaded, with the means to install it, and when the install starts.
 */
public interface InstallOptimal {
    /**
     * The host decides here whether to install at once or on exit.
     */
    void onApkDownloadEnd(InstallTools tools);

    void onInstallStart();
}

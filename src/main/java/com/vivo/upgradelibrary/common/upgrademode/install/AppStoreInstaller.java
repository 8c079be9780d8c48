package com.vivo.upgradelibrary.common.upgrademode.install;

/**
 * The app store's install service, used where the app may not install packages itself
 * (AppStoreInstallHelper): bind to it before a download, and whether it may be used.
 */
public interface AppStoreInstaller {
    void disconnect();

    void setAppStoreUsable(boolean usable);

    boolean isAppStoreUsable();

    boolean connect();
}

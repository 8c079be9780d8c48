/*
 * Singleton front for the app store installer. It creates an AppStoreInstallImpl only when the
 * store's interface classes loaded in the static block, and otherwise answers each call as
 * unavailable. Each method reads the volatile impl once into a local and forwards to it. With no
 * impl, connect, isAppStoreUsable and installApkWithStore return false, while disconnect and
 * setAppStoreUsable do nothing.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install.appstore;

import com.vivo.appstore.installserver.ApkInfo;
import com.vivo.appstore.installserver.IApkInstallInterface;
import com.vivo.appstore.installserver.IApkInstallStatusCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.upgrademode.install.AppStoreInstaller;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

public final class AppStoreInstallHelper implements AppStoreInstaller {
    /**
     * Set by the static block; it stays false outside the overseas build or when any of the store
     * classes fails to load.
     */
    private static boolean available;
    /**
     * Assigned only in the constructor, so a helper built while unavailable stays without an impl.
     */
    private volatile AppStoreInstallImpl impl = null;

    public static final class Holder {
        private static AppStoreInstallHelper INSTANCE = new AppStoreInstallHelper();

        public static AppStoreInstallHelper getInstance() {
            return INSTANCE;
        }
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.AppStoreInstaller
    public void disconnect() {
        AppStoreInstallImpl appStoreInstallImpl = this.impl;
        if (appStoreInstallImpl != null) {
            appStoreInstallImpl.disconnect();
        }
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.AppStoreInstaller
    public void setAppStoreUsable(boolean usable) {
        AppStoreInstallImpl appStoreInstallImpl = this.impl;
        if (appStoreInstallImpl != null) {
            appStoreInstallImpl.setAppStoreUsable(usable);
        }
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.AppStoreInstaller
    public boolean isAppStoreUsable() {
        AppStoreInstallImpl appStoreInstallImpl = this.impl;
        return appStoreInstallImpl != null && appStoreInstallImpl.isAppStoreUsable();
    }

    @Override // com.vivo.upgradelibrary.common.upgrademode.install.AppStoreInstaller
    public boolean connect() {
        AppStoreInstallImpl appStoreInstallImpl = this.impl;
        return appStoreInstallImpl != null && appStoreInstallImpl.connect();
    }

    public boolean installApkWithStore(String apkPath) {
        AppStoreInstallImpl appStoreInstallImpl = this.impl;
        // Always requests the silent route, so InstallStatusCallback.onRegisterJoin starts the
        // install once the store registers.
        return appStoreInstallImpl != null && appStoreInstallImpl.bindAppStore(apkPath, true);
    }

    public static AppStoreInstallHelper getInstance() {
        return Holder.getInstance();
    }

    private AppStoreInstallHelper() {
        // The static block has already finished here, because creating INSTANCE in Holder first
        // initializes this class.
        if (available) {
            this.impl = new AppStoreInstallImpl();
        }
    }

    // Checks that the app store install interface classes can be loaded
    static {
        boolean classesLoaded = false;
        if (ExtendUtils.isOverseas()) {
            try {
                // Referencing each class forces it to load, and a missing class throws into the
                // catch below, leaving the flag false. The getSimpleName comparisons only serve to
                // log each class.
                if (!ApkInfo.class.getSimpleName().equals("")) {
                    UpgradeLog.debug("AppStoreInstallUtils", "com.vivo.appstore.installserver.ApkInfo ok ");
                }
                if (!IApkInstallInterface.class.getSimpleName().equals("")) {
                    UpgradeLog.debug("AppStoreInstallUtils", "com.vivo.appstore.installserver.IApkInstallInterface ok ");
                }
                if (!IApkInstallStatusCallback.class.getSimpleName().equals("")) {
                    UpgradeLog.debug("AppStoreInstallUtils", "com.vivo.appstore.installserver.IApkInstallStatusCallback ok ");
                }
                classesLoaded = true;
            } catch (Throwable th) {
                UpgradeLog.error("AppStoreInstallUtils", "mHasAppStoreTool error " + th);
            }
            // Written only inside the overseas branch; elsewhere the default false remains.
            available = classesLoaded;
        }
        UpgradeLog.info("AppStoreInstallUtils", "mHasAppStoreTool is " + available);
    }
}

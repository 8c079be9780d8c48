/*
 * Process-wide holder of one deferred install request. InstallToolsImpl records an apk path and a
 * pending flag, and installIfPending later consumes them, trying a silent install first and the
 * app store install second. Only one request is kept, so a later setApkPath replaces an earlier
 * path.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.upgrademode.install.BaseInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class UpgradeInstallHelper {
    private String apkPath = null;
    private boolean pending;

    public static final class Holder {
        /**
         * Created when Holder is first loaded, which happens on the first getInstance call.
         */
        private static UpgradeInstallHelper INSTANCE = new UpgradeInstallHelper();

        public static UpgradeInstallHelper getInstance() {
            return INSTANCE;
        }
    }

    public static UpgradeInstallHelper getInstance() {
        return Holder.getInstance();
    }

    private UpgradeInstallHelper() {
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void installIfPending() {
        AppUpdateInfo appUpdateInfo;
        // Nothing happens unless a request is pending, the path is non-empty and the device is not
        // in low power mode. A skipped request stays pending for the next call.
        if (this.pending && !TextUtils.isEmpty(this.apkPath) && !SystemUtils.isLowPowerMode(ModuleBridgeManager.getInstance().getContext())) {
            // Cleared before installing, so a failing install is not retried by later calls unless
            // setPending(true) is called again.
            this.pending = false;
            if (ModuleBridgeManager.getInstance().getUpgradeConfig() != null) {
                appUpdateInfo = ModuleBridgeManager.getInstance().getUpgradeConfig().getAppupdateInfo();
            } else {
                appUpdateInfo = null;
            }
            BaseInstall silentInstall = null;
            if (appUpdateInfo != null) {
                silentInstall = new SilentInstall(ModuleBridgeManager.getInstance().getContext(), appUpdateInfo);
            }
            // Fall back to the app store when silent install is unavailable or fails
            if (silentInstall == null || !silentInstall.installPackage(this.apkPath, -1, false)) {
                // Also reached with null update info when no upgrade config exists.
                new AppStoreInstall(ModuleBridgeManager.getInstance().getContext(), appUpdateInfo).installPackage(this.apkPath, -1, false);
            }
        }
    }
}

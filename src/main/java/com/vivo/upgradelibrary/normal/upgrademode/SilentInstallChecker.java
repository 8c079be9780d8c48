/*
 * Decides whether an APK may be installed without the user, using the module context. Overseas
 * builds need either package-install access or a usable app store helper. Domestic builds need a
 * system UID and an external directory that is not writable.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.content.Context;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.appstore.AppStoreInstallHelper;

/**
 * 安装检测工具类，支持国内系统应用，海外后台静默安装
 *
 */
public final class SilentInstallChecker {

    /**
     * 执行安装检测
     *
     * @return 是否可以静默安装
     */
    public static boolean canInstallSilently() {
        Context context = ModuleBridgeManager.getInstance().getContext();
        // Returns false before the module bridge has a context, so every caller falls back to its
        // non-silent route.
        if (context == null) {
            return false;
        }
        if (ExtendUtils.isOverseas()) {
            if (ExtendUtils.canInstallPackages(context)) {
                return true;
            }
            if (AppStoreInstallHelper.getInstance().isAppStoreUsable()) {
                // Has a side effect: the check itself starts the app store connection before
                // reporting true.
                AppStoreInstallHelper.getInstance().connect();
                return true;
            }
            return false;
        } else if (!SystemUtils.isSystemUid(context)
                || PathManager.getInstance().isExternalDirWritable()) {
            // The domestic route needs both a system UID and a non-writable external directory;
            // failing either one gives false.
            return false;
        } else {
            return true;
        }
    }
}

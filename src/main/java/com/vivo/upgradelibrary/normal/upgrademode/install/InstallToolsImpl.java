/*
 * Implements InstallTools for one downloaded apk and offers three routes. It can install at once
 * through InstallHelper, queue a silent install run by InstallRunnable on the thread pool, or
 * defer the request into UpgradeInstallHelper. The static accessors expose its private state to
 * InstallRunnable, which shares the installing flag with it to keep installs from overlapping.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeController;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.helper.InstallHelper;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.InstallTools;
import com.vivo.upgradelibrary.utils.ThreadPool;

public final class InstallToolsImpl implements InstallTools {
    private String apkPath;
    private Context context;
    private Handler handler;
    /**
     * Set and cleared through setInstalling by InstallRunnable.
     */
    private boolean installing;
    private SilentInstall installer;
    private String name;

    public static boolean isInstalling(InstallToolsImpl tools) {
        return tools.installing;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean setInstalling(InstallToolsImpl tools, boolean installing) {
        tools.installing = installing;
        return installing;
    }

    public static Handler getHandler(InstallToolsImpl tools) {
        return tools.handler;
    }

    public static String getApkPath(InstallToolsImpl tools) {
        return tools.apkPath;
    }

    public static SilentInstall getInstaller(InstallToolsImpl tools) {
        return tools.installer;
    }

    public InstallToolsImpl(Context context, String apkPath, String fileName) {
        this.apkPath = apkPath;
        this.context = context;
        this.name = fileName;
        UpgradeController upgradeConfig = ModuleBridgeManager.getInstance().getUpgradeConfig();
        // With no upgrade config, the silent installer is built with null update info.
        this.installer = new SilentInstall(context, upgradeConfig != null ? upgradeConfig.getAppupdateInfo() : null);
        // Bound to the main looper, so work posted by InstallRunnable runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override // com.vivo.upgradelibrary.upmode.InstallTools
    public boolean installNow() {
        UpgradeLog.debug("InstallToolsImp", "install now");
        // An empty path returns false without installing. Any non-empty path returns true after
        // the handoff, whatever InstallHelper then does.
        if (TextUtils.isEmpty(this.apkPath)) {
            return false;
        }
        // The last argument tells InstallHelper whether the host runs as the system uid.
        InstallHelper.install(this.context, this.apkPath, true, SystemUtils.isSystemUid(ModuleBridgeManager.getInstance().getContext()));
        return true;
    }

    @Override // com.vivo.upgradelibrary.upmode.InstallTools
    public void installOnAppExit() {
        UpgradeLog.debug("InstallToolsImp", "install on app exit");
        // Installs on exit take the deferred route, so they wait for
        // UpgradeInstallHelper.installIfPending.
        startInstall(false);
    }

    /**
     * silent true queues a background silent install. silent false records the path and flag in
     * UpgradeInstallHelper, and nothing runs until installIfPending is called.
     */
    public void startInstall(boolean silent) {
        if (TextUtils.isEmpty(this.apkPath)) {
            // An empty path only logs; nothing is queued or recorded.
            UpgradeLog.debug("InstallToolsImp", "empty apk path");
        } else if (silent) {
            ThreadPool.getExecutor().execute(new InstallRunnable(this));
        } else {
            // Defer the install until the pending request is picked up
            UpgradeInstallHelper.getInstance().setPending(true);
            UpgradeInstallHelper.getInstance().setApkPath(this.apkPath);
        }
    }
}

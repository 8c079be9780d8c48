package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * The install every upgrade mode falls back to: the system installer (ManagerInstall), after the
 * file's SHA-256 has been checked against the update info.
 */
public class FallbackInstaller extends ManagerInstall {
    /**
     * Adds nothing to ManagerInstall; the type alone marks the fallback path.
     */
    public FallbackInstaller(Context context, AppUpdateInfo updateInfo) {
        super(context, updateInfo);
    }
}

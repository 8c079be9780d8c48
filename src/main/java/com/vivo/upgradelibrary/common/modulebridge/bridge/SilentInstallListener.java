package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

/** The host's own trigger for a silent install (UpgrageModleHelper.triggerSInstall). */
public interface SilentInstallListener {
    /**
     * The host's own code decides here whether and how the install runs.
     */
    void onTrigger(Context context);
}

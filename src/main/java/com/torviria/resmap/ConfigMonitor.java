package com.torviria.resmap;

import android.app.Dialog;

import com.torviria.core.utils.LogUtils;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the dialogs the builders create (weakly), so configuration changes can reach the ones
 * still showing.
 */
public final class ConfigMonitor {
    /**
     * One instance for the whole process, so the set lives as long as the process does.
     */
    private static final ConfigMonitor INSTANCE = new ConfigMonitor();

    /**
     * Weak keys: a dialog the app drops leaves the set on its own. A null dialog is never added.
     */
    public final Set<Dialog> dialogs = Collections.newSetFromMap(new WeakHashMap<>());

    private ConfigMonitor() {
    }

    public static ConfigMonitor get() {
        return INSTANCE;
    }

    public void onDialogCreate(Dialog dialog) {
        if (dialog != null) {
            dialogs.add(dialog);
            LogUtils.log("ConfigMonitor", "onDialogCreate: " + dialog.getClass().getSimpleName());
        }
    }
}

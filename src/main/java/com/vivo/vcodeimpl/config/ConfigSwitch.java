package com.vivo.vcodeimpl.config;

import com.vivo.vcode.TrackerConfig;

/**
 * Whether the reporting SDK, or one module of it, may record and upload now.
 */
public final class ConfigSwitch {
    private ConfigSwitch() {
    }

    public static boolean isEnabled() {
        return TrackerConfig.isInit() && TrackerConfig.isTrackerEnabled();
    }

    public static boolean isModuleEnabled(String moduleId) {
        // False for a null id, and for a module neither registered by a library nor seen through
        // an event.
        return isEnabled() && TrackerConfig.isModuleRegistered(moduleId);
    }
}

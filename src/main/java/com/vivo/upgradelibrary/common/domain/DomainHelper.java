package com.vivo.upgradelibrary.common.domain;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The server host for a key: a host configured on the device for this library (global setting
 * "APPID.KEY") replaces the built-in one.
 */
public final class DomainHelper {
    private final Context context;

    public DomainHelper(Context context) {
        this.context = context;
    }

    /**
     * For example, appId "a" with key "query" reads the global setting "a.query".
     */
    public String getDomain(String key, String defaultDomain, String appId) {
        // Without a context the built-in host is used.
        if (context == null) {
            return defaultDomain;
        }
        try {
            String configured = Settings.Global.getString(context.getContentResolver(), appId + "." + key);
            // A missing or empty setting also means the built-in host.
            return TextUtils.isEmpty(configured) ? defaultDomain : configured;
        } catch (RuntimeException e) {
            return defaultDomain;
        }
    }
}

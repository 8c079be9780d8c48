package com.vivo.vcodeimpl.db.interf;

/**
 * The version of the module whose stored events are uploaded.
 */
public final class VersionInfo {
    /**
     * versionCode is text, as TrackerConfig builds it.
     */
    public final String versionName;
    public final String versionCode;

    public VersionInfo(String versionName, String versionCode) {
        this.versionName = versionName;
        this.versionCode = versionCode;
    }
}

package com.vivo.vcodeimpl.config;

/**
 * Where the reporting SDK uploads. The address is a setting (system property "vcode.server.url",
 * e.g. http://127.0.0.1:PORT/); with none set nothing is uploaded.
 */
public final class ModuleConfigManager {
    public static final String SERVER_URL_SETTING = "vcode.server.url";

    private ModuleConfigManager() {
    }

    public static String getPrimaryHostUrl() {
        // Read from the JVM system properties on every call, so a change applies to the next
        // upload.
        String url = System.getProperty(SERVER_URL_SETTING, "");
        return url.isEmpty() || url.endsWith("/") ? url : url + "/";
    }

    /** The same server; the SDK keeps one host. */
    public static String getSecondaryHostUrl() {
        return getPrimaryHostUrl();
    }

    /** The single-event upload endpoint; "" when no server is set. */
    public static String getSingleUploadUrl() {
        String host = getPrimaryHostUrl();
        return host.isEmpty() ? "" : host + "upload/single";
    }
}

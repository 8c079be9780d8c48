// Stand-in for the cloud backup host SDK (com.evmerel.cloud.backupsdk), which ships with the backup app:
// null-safe readers of JSON fields with defaults.
package com.evmerel.cloud.backupsdk.utils;

import org.json.JSONObject;

public final class JsonParserUtil {
    private JsonParserUtil() {
    }

    public static int getInt(String key, JSONObject o, int def) {
        return o == null ? def : o.optInt(key, def);
    }

    public static long getLong(String key, JSONObject o, long def) {
        return o == null ? def : o.optLong(key, def);
    }

    public static boolean getBoolean(String key, JSONObject o) {
        return o != null && o.optBoolean(key, false);
    }

    public static String getString(String key, JSONObject o) {
        return o == null || o.isNull(key) ? null : o.optString(key, null);
    }

    public static JSONObject getObject(String key, JSONObject o) {
        return o == null ? null : o.optJSONObject(key);
    }
}

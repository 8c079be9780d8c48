package com.vivo.upgradelibrary.common.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads of the update server's JSON: a missing object or key gives the default (0,
 * false, null) instead of an exception.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static int getInt(String key, JSONObject json) {
        return getIntWithDefault(key, json, 0);
    }

    public static int getIntWithDefault(String key, JSONObject json, int defaultValue) {
        // optInt also converts numeric strings and truncates doubles; e.g. "12" gives 12 and 3.9
        // gives 3.
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static long getLong(String key, JSONObject json, long defaultValue) {
        return json == null ? defaultValue : json.optLong(key, defaultValue);
    }

    public static boolean getBoolean(String key, JSONObject json) {
        return json != null && json.optBoolean(key, false);
    }

    /** The key's string, or null when absent (JSON null included). */
    public static String getString(String key, JSONObject json) {
        // JSON null is caught here because optString would turn it into the text "null".
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }

    /** The key's boolean (true/false or "true"/"false"), or the default when absent. */
    public static boolean optBoolean(String key, JSONObject json, boolean defaultValue) {
        return json == null ? defaultValue : json.optBoolean(key, defaultValue);
    }

    public static JSONObject getJSONObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }
}

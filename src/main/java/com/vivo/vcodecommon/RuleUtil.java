/*
 * Holds the input checks the SDK applies before it records or uploads. Each check is a static,
 * stateless predicate. It uses fixed limits: module ids of 1 to 32 word characters, event ids up
 * to 128 characters, and files or data up to 5 MiB. toMap turns event parameters given as JSON
 * text into a string map.
 */
package com.vivo.vcodecommon;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reporting SDK's input rules: log tags, and which module ids, event ids, times, files and
 * data it accepts.
 */
public final class RuleUtil {
    private static final String TAG_PREFIX = "VCode/";
    /**
     * matches() tests the whole string, so "my_mod1" passes but "my-mod" and "" fail.
     */
    private static final Pattern MODULE_ID = Pattern.compile("[A-Za-z0-9_]{1,32}");
    private static final int MAX_EVENT_ID_LENGTH = 128;
    /** Largest file or data block one upload takes: 5 MiB. */
    private static final int MAX_FILE_SIZE = 5 * 1024 * 1024;

    private RuleUtil() {
    }

    public static String genTag(String name) {
        return TAG_PREFIX + name;
    }

    public static boolean isLegalModuleId(String moduleId) {
        return moduleId != null && MODULE_ID.matcher(moduleId).matches();
    }

    public static boolean isLegalEventId(String eventId) {
        // The length is counted in UTF-16 units, so 128 characters that need surrogate pairs count
        // as more.
        return !TextUtils.isEmpty(eventId) && eventId.length() <= MAX_EVENT_ID_LENGTH;
    }

    public static boolean isLegalStartTime(long startTime) {
        return startTime > 0;
    }

    public static boolean isLegalFileUri(String uri) {
        return !TextUtils.isEmpty(uri) && !TextUtils.isEmpty(Uri.parse(uri).getScheme());
    }

    public static boolean isLegalFileSize(long size) {
        return size > 0 && size <= MAX_FILE_SIZE;
    }

    public static boolean isLegalDataSize(byte[] data, int dataSize) {
        // The declared size must equal the array length exactly; for example, 10 bytes declared
        // for an 8-byte array fails.
        return data != null && dataSize == data.length && isLegalFileSize(dataSize);
    }

    /** A JSON object text as a string map; null when it is not one. */
    public static HashMap<String, String> toMap(String tag, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString stringifies every value, so 5 becomes "5" and a nested object becomes
                // its JSON text. "{}" gives an empty map, not null.
                map.put(key, object.optString(key));
            }
            return map;
        } catch (JSONException e) {
            Log.e(tag, "params is not a json object: " + e.getMessage());
            return null;
        }
    }
}

/*
 * Converts event parameters between raw Maps, JSON strings and JSONObjects. countBytes sums the
 * byte lengths of keys and values. jsonToMap parses a JSON object into a flat String map.
 * removeNonStringParams strips entries whose key or value is not a String. The two mapToJson
 * methods serialize with org.json. The parse and serialize paths give null on empty input or on
 * failure instead of throwing.
 */
package app.collect;

import android.text.TextUtils;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.ReflectUtils;

public abstract class MapUtils2 {
    public static final String TAG = RuleUtil.genTag("MapUtils");

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int countBytes(Map data) {
        int bytes = 0;
        if (data == null || data.isEmpty()) {
            return bytes;
        }
        for (String key : (Set<String>) data.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                // getBytes uses the platform default charset, so a multibyte character adds more
                // than 1. Under UTF-8, key "ab" with value "é" counts 2 + 2 = 4.
                bytes += key.getBytes().length;
            }
            // Every value is cast to String, so a value of another type fails here.
            String val = (String) data.get(key);
            if (!TextUtils.isEmpty(val)) {
                bytes += val.getBytes().length;
            }
        }
        return bytes;
    }

    @SuppressWarnings("rawtypes")
    public static Object getOrDefault(Map map, String key, Object defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object v;
        // The default is also returned when the key is present but maps to null.
        return (v = map.get(key)) == null ? defaultValue : v;
    }

    public static HashMap jsonToMap(String json) {
        // The literal text "null", in any case, is treated like an empty input.
        if (TextUtils.isEmpty(json) || "null".equalsIgnoreCase(json)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            LogUtil.w(TAG, "JsonToMap parse json error!");
            //捕获错误，防止传入的字符串非法引起 crash
        }
        if (jsonObject == null) {
            return null;
        }
        @SuppressWarnings("unchecked") Iterator<String> iterator = jsonObject.keys();
        @SuppressWarnings("unchecked") HashMap<String, String> map = new HashMap<>();
        while (iterator.hasNext()) {
            try {
                String key = String.valueOf(iterator.next());
                // getString coerces non-string values, so numbers or nested objects come back as
                // their string form.
                String value = jsonObject.getString(key);
                map.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static void removeNonStringParams(String moduleId, String eventId, Map paramsMap) {
        Iterator<?> iterator = paramsMap.keySet().iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (o == null) {
                // Null keys are left in the map.
                continue;
            }
            if (!(o instanceof String)) {
                LogUtil.w(TAG, " param is no string , remove");
                if (TestUtil.isTestMode()) {
                    ReflectUtils.printTestLog(TAG, o + " param is no string , remove");
                }
                // Removing through the iterator lets the loop keep iterating the same key set
                // while it shrinks.
                iterator.remove();
            } else {
                String key = (String) o;
                if (key.startsWith("__vcode_")) {
                    // Keys with this prefix are kept whatever their value type.
                    continue;
                }


                Object val = paramsMap.get(key);
                if ((val instanceof String)) {
                    continue;
                }

                LogUtil.w(TAG, " param is no string , remove");
                if (TestUtil.isTestMode()) {
                    ReflectUtils.printTestLog(TAG, key + " param is no string , remove");
                }
                iterator.remove();
            }
        }
    }

    public static JSONObject mapToJsonObject(Map map) {
        if (map == null || map.size() == 0) {
            return null;
        }
        JSONObject jsonObject;
        try {
            // JSONObject(Map) converts the values itself. Any exception it throws becomes a null
            // result.
            jsonObject = new JSONObject(map);
        } catch (Exception e) {
            LogUtil.e(TAG, "map2json parse error ", e);
            jsonObject = null;
        }
        return jsonObject;
    }

    public static String mapToJsonString(Map map) {
        if (map == null || map.size() == 0) {
            return null;
        }
        String jsonString;
        try {
            JSONObject jsonObject = new JSONObject(map);
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, "map2json parse error ", e);
            jsonString = null;
        }
        return jsonString;
    }

}

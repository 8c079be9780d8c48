/*
 * Converts a stored event to JSON text and back, and serializes the upload body. singleEvent2json
 * and json2singleEvent share the keys mid, eid, rid, st and du, so a key renamed in one must be
 * renamed in the other. The upload body goes through one shared Gson instance, which is
 * thread-safe.
 */
package com.vivo.vcodecommon;

import com.google.gson.Gson;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reporting SDK's JSON: a stored event and the upload body.
 */
public final class JsonUtil {
    private static final String TAG = RuleUtil.genTag("JsonUtil");
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String singleEvent2json(SingleEvent event) {
        try {
            // JSONObject.put removes the key when the value is null, so a null module id or rid
            // leaves no key at all.
            JSONObject json = new JSONObject();
            json.put("mid", event.getModuleId());
            json.put("eid", event.getEventId());
            json.put("rid", event.getRid());
            json.put("st", event.getStartTime());
            json.put("du", event.getDuration());
            Map<String, String> params = event.getAllParams();
            if (params != null) {
                json.put("params", new JSONObject(params));
            }
            return json.toString();
        } catch (JSONException e) {
            LogUtil.e(TAG, "singleEvent2json error", e);
            return null;
        }
    }

    /** null when the text is not a stored event. */
    public static SingleEvent json2singleEvent(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // eid is the only required key, and a missing one throws and yields null. st and du
            // default to 0. params is re-serialized and parsed by RuleUtil.toMap, so non-string
            // values come back as text.
            SingleEvent event = new SingleEvent(json.optString("mid", null), json.getString("eid"),
                    json.optLong("st"), json.optLong("du"),
                    RuleUtil.toMap(TAG, json.has("params") ? json.getJSONObject("params").toString() : null));
            event.setRid(json.optString("rid", null));
            return event;
        } catch (Exception e) {
            LogUtil.e(TAG, "json2singleEvent error: " + e.getMessage());
            return null;
        }
    }

    public static String postEventDataDto2json(PostEventDataDto dto) {
        return GSON.toJson(dto);
    }
}

/*
 * Turns an event string sent from web page script into a JSON post body. buildPostString picks the
 * format: when the page URL's host ends with one of the allowedHosts suffixes, the script's args
 * array becomes a list of field names for addCommonParams, which nests device and module data in
 * the event under "vcodesdk", and the result is wrapped with ver "4"; otherwise the raw event is
 * wrapped with ver "1". The enriched path reads a context from TrackerConfigImpl, so it returns
 * null until that instance and its context exist.
 */
package app.webjs;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.PackageUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.core.ModuleRegistry;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.identifier.IdentifierManager;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import app.collect.EventReportUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsParamsUtil {
    public static final String TAG = RuleUtil.genTag("JsParamsUtil");

    // 白名单
    public static final ArrayList allowedHosts = new ArrayList();

    static {
        // Suffixes begin with a dot, so they match subdomains only: host m.site.test ends with
        // .site.test, but site.test itself does not.
        allowedHosts.add(".corp-a.example");
        allowedHosts.add(".corp-b.example");
        allowedHosts.add(".corp-c.example");
        allowedHosts.add(".corp-global.example");
        allowedHosts.add(".corp-d.example");
        allowedHosts.add(".corp-e.example");
    }

    // 添加参数
    public static String buildPostString(String url, String event, String args) {
        // A null event gives null, while an empty one still goes on, either to a version 1 wrapper
        // or, on an allowed host, to null at the isEmpty check below.
        if (event == null) {
            return null;
        } else {
            // Raw args are logged only in the sensitive-logging test mode.
            boolean logSensitive = TestUtil.isLogSensitiveTestMode();
            String tag = TAG;
            if (logSensitive) {
                StringBuilder sb = new StringBuilder();
                sb.append("js origin args:");
                sb.append(args);
                LogUtil.d(tag, sb.toString());
            }
            // Without a URL there is no host to check, so the event is sent unchanged, with data
            // set to the event and ver to "1".
            if (TextUtils.isEmpty(url)) {
                JSONObject json = new JSONObject();
                try {
                    json.put("data", event);
                    json.put("ver", "1");
                    return json.toString();
                } catch (JSONException exc) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("pack post string error.");
                    sb.append(exc.getMessage());
                    LogUtil.e(tag, sb.toString());
                    return null;
                }
            } else {
                // The first suffix the host ends with decides the outcome; every branch inside
                // returns, so later suffixes are not checked.
                Iterator iterator = allowedHosts.iterator();
                while (iterator.hasNext()) {
                    if (Uri.parse(url).getHost().endsWith((String) iterator.next())) {
                        // The enriched path needs the tracker's context, since addCommonParams
                        // looks up the module id through it; without it the event is dropped
                        // rather than sent unenriched.
                        if (TrackerConfigImpl.getInstance() == null) {
                            return null;
                        }
                        if (TrackerConfigImpl.getInstance().getContext() == null || TextUtils.isEmpty(event)) {
                            return null;
                        }
                        try {
                            // args must be a JSON array of field names; text that does not parse
                            // lands in the outer catch and yields null, and an empty array also
                            // yields null.
                            JSONArray array = new JSONArray(args);
                            if (array.length() == 0) {
                                LogUtil.d(tag, "js args is null, return!");
                                return null;
                            } else {
                                // Each element is kept as a string, e.g. ["#@#oaid","sn"] gives
                                // the fields "#@#oaid" and "sn".
                                ArrayList<String> fields = new ArrayList<String>();
                                for (int i = 0; i < array.length(); i++) {
                                    String optString = array.optString(i);
                                    if (optString != null) {
                                        fields.add(optString);
                                    }
                                }
                                try {
                                    // addCommonParams may return the event unchanged or null; both
                                    // are still wrapped as ver "4", and a null data leaves the
                                    // data key out, because JSONObject.put with a null value
                                    // removes the key.
                                    String data = addCommonParams(event, fields);
                                    JSONObject result = new JSONObject();
                                    result.put("data", data);
                                    result.put("ver", "4");
                                    return result.toString();
                                } catch (Exception e) {
                                    LogUtil.e(tag, "js handle data error", e);
                                    return null;
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e(tag, "add common params exception!", e);
                            return null;
                        }
                    }
                }
                // No suffix matched, so the event goes out unchanged in the same version 1 wrapper
                // as the empty-URL case.
                JSONObject json2 = new JSONObject();
                try {
                    json2.put("data", event);
                    json2.put("ver", "1");
                    return json2.toString();
                } catch (JSONException exc) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("pack post string error.");
                    sb.append(exc.getMessage());
                    LogUtil.e(tag, sb.toString());
                    return null;
                }
            }
        }
    }

    // 添加公共参数
    public static String addCommonParams(String event, ArrayList<String> fields) {
        // CaputerMsg holds the log tag. The event is enriched only when it parses as a JSON
        // object; an empty or non-object event comes back unchanged, as does any event whose
        // enrichment throws.
        String CaputerMsg = TAG;
        if (TextUtils.isEmpty(event)) {
            return event;
        } else {
            JSONObject eventObject = null;
            try {
                eventObject = new JSONObject(event);
            } catch (Exception e) {
                // 非 JSON 内容按原样返回
            }
            if (eventObject == null) {
                return event;
            } else {
                try {
                    PostEventDataDto dto = new PostEventDataDto();
                    // If TrackerConfigImpl has no instance, getContext throws here and the catch
                    // below returns the event as is.
                    String moduleId = PackageUtil.getMyModuleId(TrackerConfigImpl.getInstance().getContext());
                    VersionInfo yaModuleInfo = EventReportUtil.getVersionInfo(moduleId);

                    // Common fields are filled first, so the identifier setters in the loop below
                    // run afterwards and their values win.
                    EventReportUtil.fillCommonParams(dto, ModuleRegistry.getModule(moduleId), yaModuleInfo, fields);
                    Iterator iterator = fields.iterator();
                    while (iterator.hasNext()) {
                        String field = (String) iterator.next();
                        // Only fields carrying the #@# marker request a device identifier; every
                        // marker is stripped and the rest picks the setter, e.g. "#@#vaid" gives
                        // vaid and calls setVaid. Unknown names and unmarked fields are skipped
                        // here, though all fields were already passed to fillCommonParams.
                        if (field.contains("#@#")) {
                            String pureField = field.replace("#@#", "");
                            switch (pureField) {
                                case "oaid":
                                    dto.setOaid(IdentifierManager.getInstance().getOaid());
                                    continue;
                                case "vaid":
                                    dto.setVaid(IdentifierManager.getInstance().getVaid());
                                    continue;
                                case "aaid":
                                    dto.setAaid(IdentifierManager.getInstance().getAaid());
                                    continue;
                                case "asid":
                                    dto.setAsid(IdentifierManager.getInstance().getAsid());
                                    continue;

                                case "did":
                                    dto.setDid(IdentifierManager.getInstance().getDid());
                                    continue;
                                case "gaid":
                                    dto.setGaid(IdentifierManager.getInstance().getGaid());
                                    continue;
                                case "e":
                                    dto.setE(IdentifierManager.getInstance().getEmmcid());
                                    continue;
                                case "guid":
                                    dto.setGuid(IdentifierManager.getInstance().getGuid());
                                    continue;
                                case "sn":
                                    dto.setSn(IdentifierManager.getInstance().getSn());
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }


                    // These six fields are reset to null just before serialization, overriding
                    // whatever fillCommonParams wrote to them.
                    dto.setMvn(null);
                    dto.setMvc(null);
                    dto.setMid(null);
                    dto.setTr(null);
                    dto.setCm(null);
                    dto.setAdro(null);
                    String jsonEventData = JsonUtil.postEventDataDto2json(dto);
                    // An empty serialization counts as failure and returns null, unlike the
                    // exception path, which returns the event unchanged.
                    if (TextUtils.isEmpty(jsonEventData)) {
                        LogUtil.e(CaputerMsg, " js postEvent error");
                        return null;
                    }
                    JSONObject vcodeObject = new JSONObject(jsonEventData);
                    // The serialized data is nested as an object under "vcodesdk", replacing any
                    // existing key of that name; the event's other keys are kept.
                    eventObject.put("vcodesdk", vcodeObject);
                    return eventObject.toString();

                } catch (Exception e) {
                    LogUtil.e(CaputerMsg, "add common params exception.", e);
                    return event;
                }
            }
        }
    }
}

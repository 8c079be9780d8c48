/*
 * Turns a configuration response into a list of ModuleConfig objects, one per usable entry of its
 * "data" array. Each entry's pstatus and cstatus decide whether it becomes a placeholder holding
 * only its mid, a fully parsed config, or a parsed config completed from the locally stored one in
 * b_2.c(). A missing or empty array is recorded as a failure for the module and returns null.
 */
package meltedex;

import android.text.TextUtils;

import app.http.JsonParser;
import app.quality.QualityManager;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.b_2;
import com.vivo.vcodeimpl.config.d_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigResponseParser implements JsonParser {
    public static final String TAG = RuleUtil.genTag("ConfigResponseParser");

    public final String moduleId;

    public ConfigResponseParser(String str) {
        this.moduleId = str;
    }

    @Override
    public final Object parse(JSONObject jSONObject) {
        ArrayList arrayList;
        // The raw response is logged only in the sensitive-log test mode.
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(TAG, "config response = " + jSONObject.toString());
        }
        JSONArray optJSONArray = jSONObject.optJSONArray("data");
        if (optJSONArray != null && optJSONArray.length() != 0) {
            arrayList = new ArrayList();
            for (int i = 0; i < optJSONArray.length(); i++) {
                // Entries that are not JSON objects are skipped.
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    String optString = optJSONObject.optString("pstatus");
                    String optString2 = optJSONObject.optString("cstatus");
                    // Only the exact string "1" counts; a missing key yields an empty string and
                    // counts as not set.
                    boolean equals = "1".equals(optString);
                    boolean equals2 = "1".equals(optString2);
                    // With neither status set, an entry is reduced to a config holding just its
                    // mid with c(true); entries without a mid are dropped.
                    if (!equals && !equals2) {
                        String optString3 = optJSONObject.optString("mid");
                        if (!TextUtils.isEmpty(optString3)) {
                            ModuleConfig moduleConfig = new ModuleConfig(optString3);
                            moduleConfig.c(true);
                            arrayList.add(moduleConfig);
                        }
                    } else {
                        // If parsing returns null, the entry falls back to the same mid-only
                        // placeholder as above.
                        ModuleConfig parsedConfig = d_2.b(optJSONObject, false);
                        if (parsedConfig == null) {
                            String optString4 = optJSONObject.optString("mid");
                            if (!TextUtils.isEmpty(optString4)) {
                                ModuleConfig moduleConfig2 = new ModuleConfig(optString4);
                                moduleConfig2.c(true);
                                arrayList.add(moduleConfig2);
                            }
                        } else if (equals && equals2) {
                            arrayList.add(parsedConfig);
                        } else {
                            // Exactly one status is set here: with pstatus set, the local a() is
                            // copied in and b() records whether it was null; with cstatus set, the
                            // local b() is passed to a(). Without a local config the parsed config
                            // is added unchanged.
                            ModuleConfig localConfig = b_2.c().e(parsedConfig.c());
                            if (localConfig != null) {
                                if (equals) {
                                    LogUtil.d(TAG, "update module config " + localConfig.c());
                                    parsedConfig.a(localConfig.a());
                                    parsedConfig.b(localConfig.a() == null);
                                } else {
                                    LogUtil.d(TAG, "update events config " + localConfig.c());
                                    parsedConfig.a(localConfig.b());
                                }
                            }
                            arrayList.add(parsedConfig);
                        }
                    }
                }
            }
        } else {
            // Failure code 3 is recorded against the module id given at construction.
            QualityManager.getInstance().recordConfigFailure(this.moduleId, 3);
            arrayList = null;
        }
        return arrayList;
    }
}

/*
 * Parses a module config response into a map from the keys fids, nids and kids to lists of their
 * ids. Through ModuleRegistry it also saves a map from each id to the first id of its block of 20.
 * A missing or empty data object records a failure and returns null. One section map is shared
 * across the three arrays and is empty again after each, and onIdsParsed runs once after all
 * three.
 */
package lanrozo;

import app.http.JsonParser;
import app.quality.QualityManager;

import android.text.TextUtils;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.ModuleRegistry;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ModuleResponseParser  implements JsonParser {
    public static final String TAG = RuleUtil.genTag("ModuleResponseParser");
    public final String moduleName;

    public ModuleResponseParser(String moduleName) {
        this.moduleName = moduleName;
    }

    // Collects the ids into the list and maps every id to the first id of its block of 20, saving the mapping in batches of 20.
    public static void parseIdList(JSONArray idArray, HashMap result, ArrayList ids, HashMap sectionMap, String key) {
        if (idArray != null && idArray.length() > 0) {
            String sectionKey = null;
            for (int i = 0; i < idArray.length(); i++) {
                String sid = idArray.optString(i);
                if (!TextUtils.isEmpty(sid)) {
                    ids.add(sid);
                    // Blocks follow array position, not the count of kept ids. With 45 ids,
                    // positions 0–19 map to id 0, 20–39 to id 20 and 40–44 to id 40. If the id at
                    // a block start is empty, the block keeps the previous key, or null in the
                    // first block.
                    if (i % 20 == 0) {
                        sectionKey = sid;
                    }
                    sectionMap.put(sid, sectionKey);
                    // Batches count distinct ids, so duplicates delay the save. A batch can span
                    // two blocks when empty ids are skipped.
                    if (sectionMap.size() == 20) {
                        ModuleRegistry.saveIdMap(sectionMap);
                        sectionMap.clear();
                    }
                }
            }
            // An array with no non-empty ids leaves its key out of the result.
            if (ids.size() > 0) {
                result.put(key, ids);
                if (sectionMap.size() > 0) {
                    ModuleRegistry.saveIdMap(sectionMap);
                    sectionMap.clear();
                }
            }
        }
    }

    public final Object parse(JSONObject response) {
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(TAG, "module response = " + response.toString());
        }
        JSONObject data = response.optJSONObject("data");
        if (data == null || data.length() == 0) {
            QualityManager.getInstance().recordModuleFailure(3, this.moduleName);
            return null;
        }
        JSONArray fidArray = data.optJSONArray("fids");
        JSONArray nidArray = data.optJSONArray("nids");
        JSONArray kidArray = data.optJSONArray("kids");
        HashMap result = new HashMap();
        ArrayList fidList = new ArrayList();
        ArrayList nidList = new ArrayList();
        ArrayList kidList = new ArrayList();
        HashMap sectionMap = new HashMap();
        parseIdList(fidArray, result, fidList, sectionMap, "fids");
        parseIdList(nidArray, result, nidList, sectionMap, "nids");
        parseIdList(kidArray, result, kidList, sectionMap, "kids");
        ModuleRegistry.onIdsParsed();
        return result;
    }
}

/*
 * Prepares event parameters. checkParams drops keys that the event's configuration does not list,
 * except those in RESERVED_KEYS, and records the dropped keys with QualityManager. The two
 * fillCommonParams overloads add package, version code, common status and user tag entries in the
 * same way for SingleEvent and TraceEvent. handleTimeExc moves the _time_exc flag from the params
 * onto a CacheEntity. userTag is static state shared by both fill methods.
 */
package app.collect;

import android.util.ArrayMap;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.PackageUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.core.ModuleRegistry;
import com.vivo.vcodeimpl.db.interf.CacheEntity;
import com.vivo.vcodeimpl.event.quality.bean.DiscardDetailInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import app.quality.QualityManager;
import app.util2.ReflectUtils;
import vcode.status.AieBinder;

public abstract class ParamsUtils {
    public static final String TAG = RuleUtil.genTag("ParamsUtils");

    /**
     * When non-null, it is written into every filled event as _user_tag. Nothing in this class
     * assigns it.
     */
    public static String userTag;

    /**
     * These keys are appended to the allowed list in checkParams, so the entries fillCommonParams
     * writes survive the check.
     */
    public static final String[] RESERVED_KEYS = {
            //必须通过的全局参数
            "_app_package",
            "_app_version_code",
            "__vcode_fid",
            "uriId",
            "uuid",
            "_vcode_common_status",
            "_vcode_regular_report",
            "_user_tag"};

    /**
     * 移除非法字段；有字段被移除时返回原 map，否则返回 null
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map checkParams(String moduleId, String eventId, Map oriParams) {

        if (oriParams == null) {
            // A null return means nothing was removed. It is also returned when no check applies:
            // no params, no event config, no param list, or checking disabled.
            return null;
        }

        //取出配置之前，先取出事件的配置
        ModuleConfig.EventConfig eventConfig =
                ModuleConfigManager.getInstance().getEventConfig(moduleId, eventId);
        if (eventConfig == null) {
            LogUtil.d(TAG, "checkParams eventConfig == null");
            return null;
        }

        //然后再基于当前事件信息配置来进行下一步配置
        List<String> supportFields = eventConfig.getParamList();
        if (supportFields == null || !eventConfig.isParamCheckEnabled()) {
            return null;
        }


        for (String key : RESERVED_KEYS) {
            // The reserved keys are appended directly to the list getParamList returned, not to a
            // copy.
            supportFields.add(key);
        }

        List<String> delKeys = new ArrayList<>();

        Set<String> keys = oriParams.keySet();
        Iterator<String> it = keys.iterator();
        //移除无效字段
        while (it.hasNext()) {
            String key = it.next();
            // contains on a List is a linear scan of the allowed keys for each parameter key.
            if (!supportFields.contains(key)) {
                //移除无效的字段，记录下被移除的 key
                delKeys.add(eventId + "&" + AppVerUtil.appVersion + "&"
                        + PackageUtil.getAppVersionCode(TrackerConfigImpl.getInstance().getContext())
                        + "&" + key);
                // Removing through the key-set iterator deletes the entry from the caller's
                // oriParams map itself.
                it.remove();
            }
        }

        if (delKeys.size() > 0) {
            if (TestUtil.isLogSensitiveTestMode()) {
                LogUtil.d(TAG, eventId + " params check delete: " + delKeys.size());
            }
            QualityManager qualityManager = QualityManager.getInstance();
            if (qualityManager.enabled) {
                String qualityTag = QualityManager.TAG;
                LogUtil.d(qualityTag, "onParamFailed = " + delKeys.size());
                if (!RuleUtil.isLegalModuleId(moduleId)) {
                    LogUtil.w(qualityTag, "onParamFailed moduleId invalid! " + moduleId);
                } else {
                    if (ModuleRegistry.isSelfModule(moduleId)) {
                        // Self-module ids are replaced with the single self module id, so quality
                        // data is recorded under one id.
                        moduleId = ModuleRegistry.getSelfModuleId();
                    }
                    synchronized (qualityManager.lock) {
                        if (!qualityManager.getModuleQualityInfo(moduleId).getParamFailureInfo()
                                .onIncrease(0, delKeys.size())) {
                            // If onIncrease returns false, the method skips the discard detail and
                            // notifyChanged. The map is still returned because keys were removed.
                            return oriParams;
                        }
                        DiscardDetailInfo info = qualityManager.getDiscardDetailInfo(moduleId);
                        // Detail entries are added only while the info is under its size limit.
                        // Beyond that, failures are counted but not itemized.
                        if (!info.sizeOver()) {
                            info.onIncrease(19, delKeys.toArray(new String[0]));
                        }
                    }
                    // Called after the lock is released.
                    qualityManager.notifyChanged(moduleId);
                }
            }
            return oriParams;
        }

        return null;
    }

    /**
     * 填充通用参数
     */
    public static void fillCommonParams(SingleEvent event) {
        if (!RuleUtil.isLegalModuleId(event.getModuleId())) {
            return;
        }
        Map<String, String> params = event.getParams();
        if (params == null) {
            // When the event has no map, a new one is created, and setParams at the end attaches
            // it.
            params = new HashMap<>();
        }
        // Only modules of type 5 get the package name and version code.
        if (ModuleRegistry.getModuleType(event.getModuleId()) == 5) {
            //类型 5 的模块需要填写包名及版本号
            params.put("_app_package",
                    TrackerConfigImpl.getInstance().getContext().getPackageName());
            params.put("_app_version_code",
                    String.valueOf(PackageUtil.getAppVersionCode(TrackerConfigImpl.getInstance().getContext())));
        }
        ArrayMap<String, String> aieBinder =
                AieBinder.getCommonStatus(event.getModuleId(), event.getEventId());
        if (aieBinder != null) {
            // mapToJsonObject returns null for an empty status map, and then no status entry is
            // added.
            JSONObject jsonObject = MapUtils2.mapToJsonObject(aieBinder);
            if (jsonObject != null) {
                params.put("_vcode_common_status", jsonObject.toString());
            }
        }

        if (userTag != null) {
            params.put("_user_tag", userTag);
        }
        event.setParams(params);
    }

    /**
     * 填充通用参数
     */
    public static void fillCommonParams(TraceEvent event) {
        if (!RuleUtil.isLegalModuleId(event.getModuleId())) {
            return;
        }
        Map<String, String> params = event.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        if (ModuleRegistry.getModuleType(event.getModuleId()) == 5) {
            //类型 5 的模块需要填写包名及版本号
            params.put("_app_package",
                    TrackerConfigImpl.getInstance().getContext().getPackageName());
            params.put("_app_version_code",
                    String.valueOf(PackageUtil.getAppVersionCode(TrackerConfigImpl.getInstance().getContext())));
        }
        ArrayMap<String, String> aieBinder =
                AieBinder.getCommonStatus(event.getModuleId(), event.getEventId());
        if (aieBinder != null) {
            JSONObject jsonObject = MapUtils2.mapToJsonObject(aieBinder);
            if (jsonObject != null) {
                params.put("_vcode_common_status", jsonObject.toString());
            }
        }

        if (userTag != null) {
            params.put("_user_tag", userTag);
        }
        event.setParams(params);
    }

    @SuppressWarnings("unchecked")
    public static void handleTimeExc(Map params, CacheEntity entity) {
        if (CountUtil.isEmpty(params)) {
            // Nothing is done when CountUtil.isEmpty reports the params as empty.
            return;
        }
        Object value = params.get("_time_exc");
        if (value != null) {
            if (value instanceof String) {
                // Only the exact string "1" marks the entity. Any other String value is still
                // removed.
                if ("1".equals(value)) {
                    //"1" 表示时间异常
                    entity.setTimeExc(1);
                    String log = entity.getEventId() + " time exc";
                    ReflectUtils.printTestLog(TAG, log);
                }
                // A _time_exc value that is not a String is left in the map.
                params.remove("_time_exc");
            }
        }
    }

}

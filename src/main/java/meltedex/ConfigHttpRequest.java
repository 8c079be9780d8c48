/*
 * Builds the POST request that asks a server for the configuration of the module identified by
 * moduleId. createParams picks the endpoint from the module's type, buildPostData serialises a
 * request object listing each module configuration held locally with its stored times and version,
 * and createParser hands the response to a ConfigResponseParser for the same module. Both
 * createParams and buildPostData look the module up through f_2.c, so a module missing there gets
 * the default URL and no body.
 */
package meltedex;

import android.text.TextUtils;

import app.collect.EventReportUtil;
import app.http.BaseHttpRequest;
import app.http.JsonParser;
import app.http.RequestCallback;
import app.http.RequestParams;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.b_2;
import com.vivo.vcodeimpl.core.f_2;
import com.vivo.vcodeimpl.net.RequestConfigDto;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class ConfigHttpRequest extends BaseHttpRequest {
    public static final String TAG = RuleUtil.genTag("ConfigHttpRequest");

    public ConfigHttpRequest(String str, String str2, RequestCallback requestCallback) {
        super(str, str2, requestCallback);
    }

    @Override
    public final int getRequestType() {
        return 1;
    }

    @Override
    public final RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.contentType = "application/json;charset=utf-8";
        ModuleInfo moduleInfo = f_2.c(this.moduleId);
        // Types 3, 4 and 5 use b_2.d(); any other type, or an unknown module, falls back to
        // b_2.e().
        requestParams.url = (moduleInfo == null || !(3 == moduleInfo.getType() || 4 == moduleInfo.getType() || 5 == moduleInfo.getType())) ? b_2.e() : b_2.d();
        // The body goes out as plain UTF-8 JSON, with encryption and compression both off.
        requestParams.encrypt = false;
        requestParams.compress = false;
        return requestParams.copyValid();
    }

    @Override
    public final byte[] buildPostData() throws UnsupportedEncodingException {
        String str;
        ModuleInfo moduleInfo = f_2.c(this.moduleId);
        LogUtil.i(TAG, "request config ".concat(String.valueOf(moduleInfo)));
        // Without module info there is nothing to describe, so str stays null and the method ends
        // up returning null.
        if (moduleInfo == null) {
            LogUtil.e(TAG, "get sendEmptyMessageDelayed string error");
            str = null;
        } else {
            String moduleId = moduleInfo.getModuleId();
            int type = moduleInfo.getType();
            List moduleConfigs;
            String requestType;
            // Types 1 and 2 send at most one config, fetched by module id, under request type "A";
            // types 3, 4 and 5 send the list from b_2.c().a under "F", "N" and "K"; any other type
            // sends none under "A".
            if (type == 1 || type == 2) {
                ModuleConfig moduleConfig = b_2.c().e(moduleId);
                if (moduleConfig != null) {
                    ArrayList arrayList = new ArrayList(1);
                    arrayList.add(moduleConfig);
                    moduleConfigs = arrayList;
                } else {
                    moduleConfigs = null;
                }
                requestType = "A";
            } else if (type == 3) {
                moduleConfigs = b_2.c().a(moduleId);
                requestType = "F";
            } else if (type == 4) {
                moduleConfigs = b_2.c().a(moduleId);
                requestType = "N";
            } else if (type == 5) {
                moduleConfigs = b_2.c().a(moduleId);
                requestType = "K";
            } else {
                moduleConfigs = null;
                requestType = "A";
            }
            RequestConfigDto requestConfigDto = new RequestConfigDto();
            EventReportUtil.fillCommonInfo(requestConfigDto);
            requestConfigDto.setType(requestType);
            requestConfigDto.setVs(moduleInfo.getVersionCode());
            LogUtil.d(TAG, " local moduleConfigs = ".concat(String.valueOf(moduleConfigs)));
            // With no local configs, only types 1 and 2 still send one module entry carrying zero
            // times and the module's current version; other types leave the module list unset.
            if (moduleConfigs == null || moduleConfigs.size() == 0) {
                if (type == 1 || type == 2) {
                    ArrayList arrayList2 = new ArrayList(1);
                    RequestConfigDto.RequestModuleDto requestModuleDto = new RequestConfigDto.RequestModuleDto();
                    requestModuleDto.setCtime(0L);
                    requestModuleDto.setPtime(0L);
                    requestModuleDto.setMid(moduleInfo.getModuleId());
                    requestModuleDto.setMvs(moduleInfo.getVersionCode());
                    arrayList2.add(requestModuleDto);
                    requestConfigDto.setMdls(arrayList2);
                }
            } else {
                ArrayList arrayList3 = new ArrayList();
                for (int i = 0; i < moduleConfigs.size(); i++) {
                    ModuleConfig moduleConfig = (ModuleConfig) moduleConfigs.get(i);
                    RequestConfigDto.RequestModuleDto requestModuleDto2 = new RequestConfigDto.RequestModuleDto();
                    // A stored config is reported with its own times and version only when its d()
                    // equals the module's version code and h() is true; a config stored for
                    // version "2" while the module reports "3" is sent with zero times and version
                    // "3".
                    if (!TextUtils.equals(moduleInfo.getVersionCode(), moduleConfig.d()) || !moduleConfig.h()) {
                        requestModuleDto2.setCtime(0L);
                        requestModuleDto2.setPtime(0L);
                        requestModuleDto2.setMvs(moduleInfo.getVersionCode());
                    } else {
                        requestModuleDto2.setCtime(moduleConfig.e());
                        requestModuleDto2.setPtime(moduleConfig.f());
                        requestModuleDto2.setMvs(moduleConfig.d());
                    }
                    // The id comes from each config's c(), not from moduleInfo, so list entries
                    // for types 3 to 5 keep their own ids.
                    requestModuleDto2.setMid(moduleConfig.c());
                    arrayList3.add(requestModuleDto2);
                }
                requestConfigDto.setMdls(arrayList3);
            }
            String requestConfigDto2json = JsonUtil.requestConfigDto2json(requestConfigDto);
            // The full JSON is logged only in the sensitive-log test mode.
            if (TestUtil.isLogSensitiveTestMode()) {
                LogUtil.i(TAG, "moduleId = " + moduleId + " requestParams = " + requestConfigDto2json);
            }
            str = requestConfigDto2json;
        }
        // A null or empty string yields a null body rather than an empty array.
        if (!TextUtils.isEmpty(str)) {
            return str.getBytes("UTF-8");
        }
        return null;
    }

    @Override
    public final JsonParser createParser() {
        // The parser gets the same moduleId so it can record failures against this module.
        return new ConfigResponseParser(this.moduleId);
    }
}

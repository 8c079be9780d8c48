/*
 * HTTP request that fetches configuration for one module. createParams targets the module config
 * URL with a JSON content type and no encryption or compression. buildPostData serializes request
 * config as the body, and createParser binds a ModuleResponseParser to the same moduleId. Response
 * text reaches parsing unchanged.
 */
package lanrozo;

import app.collect.EventReportUtil;
import app.http.BaseHttpRequest;
import app.http.JsonParser;
import app.http.RequestCallback;
import app.http.RequestParams;
import app.request.RequestInfo;

import android.text.TextUtils;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.core.ModuleRegistry;
import com.vivo.vcodeimpl.net.RequestConfigDto;

import java.io.UnsupportedEncodingException;

public final class ModuleHttpRequest extends BaseHttpRequest {
    public static final String TAG4 = RuleUtil.genTag("ModuleHttpRequest");

    public ModuleHttpRequest(String ruleName, String tag, RequestCallback callback) {
        super(ruleName, tag, callback);
    }

    public final JsonParser createParser() {
        return new ModuleResponseParser(this.moduleId);
    }

    public final String processText(String text, RequestInfo requestInfo) {
        return text;
    }

    public final RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.name = "application/json;charset=utf-8";
        requestParams.url = ModuleConfigManager.getRequestUrl();
        requestParams.encrypt = false;
        requestParams.compress = false;
        return requestParams.copyValid();
    }

    public final byte[] buildPostData() throws UnsupportedEncodingException {
        // An unregistered module produces a logged error and a null body. Otherwise the body is
        // the JSON of a RequestConfigDto filled by EventReportUtil, not of the module info itself.
        ModuleInfo moduleInfo = ModuleRegistry.getModuleInfo(this.moduleId);
        LogUtil.i(TAG4, "request module " + moduleInfo);
        String str = null;
        if (moduleInfo == null) {
            LogUtil.e(TAG4, "get post string error");
        } else {
            RequestConfigDto requestConfigDto = new RequestConfigDto();
            EventReportUtil.fillRequestConfig(requestConfigDto);
            str = JsonUtil.requestConfigDto2json(requestConfigDto);
            // The serialized parameters are logged only in sensitive test mode.
            if (TestUtil.isLogSensitiveTestMode()) {
                LogUtil.i(TAG4, "moduleId = " + moduleInfo.getModuleId() + " requestParams = " + str);
            }
        }
        // Null or empty JSON gives a null body rather than an empty array. UTF-8 matches the
        // charset declared in createParams.
        return !TextUtils.isEmpty(str) ? str.getBytes("UTF-8") : null;
    }

    public final int getRequestType() {
        return 4;
    }
}

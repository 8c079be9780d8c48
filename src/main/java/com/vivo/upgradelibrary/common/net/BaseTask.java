package com.vivo.upgradelibrary.common.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeStringResolver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * What every call to the update server shares (the query and the download): the parameters it
 * carries, and the query string, sealed by the security bridge when there is one.
 */
public abstract class BaseTask<T> {
    /** Whether the last query string was sealed, so the answer must be opened. */
    protected boolean encrypted;

    /**
     * verCode, verName, model, av and sdkVersion are always sent; target is not read here.
     */
    public Map<String, String> buildRequestParams(T target) {
        Map<String, String> params = new HashMap<>();
        PackageInfoManager info = PackageInfoManager.getInstance();
        params.put("verCode", Long.toString(info.getVersionCode()));
        // A null version name or model is sent as the text "null" (String.valueOf).
        params.put("verName", String.valueOf(info.getVersionName()));
        params.put("model", String.valueOf(Build.MODEL));
        params.put("av", Integer.toString(Build.VERSION.SDK_INT));
        params.put("sdkVersion", Integer.toString(ModuleBridgeManager.getInstance().getSessionCode()));
        // Without an identifier provider, none of vaid, gaid or guid is sent.
        IIdentifierInter identifier = ModuleBridgeManager.getInstance().getIdentifierProvider();
        if (identifier != null) {
            putIfNotEmpty(params, "vaid", identifier.getVaid());
            putIfNotEmpty(params, "gaid", identifier.getGaid());
            putIfNotEmpty(params, "guid", identifier.getGuid());
        }
        return params;
    }

    /**
     * The form body for the query: the request parameters plus the extra ones, sealed into one
     * parameter by the security bridge when it works; otherwise sent as they are.
     */
    public final String buildQueryString(T target, Map<String, String> extra) {
        Map<String, String> params = buildRequestParams(target);
        if (extra != null) {
            // An extra parameter replaces a request parameter of the same key.
            params.putAll(extra);
        }
        // This is reset first, so a plain send never keeps the previous call's true.
        encrypted = false;
        BridgeStringResolver security = ModuleBridgeManager.getInstance().getSecurityManager();
        Context context = ModuleBridgeManager.getInstance().getContext();
        // With no security bridge or no context, the body goes out plain.
        if (security != null && context != null) {
            try {
                String sealed = security.resolveStringMap(context, params);
                // An empty sealed string counts as a failure and falls through to the plain form.
                if (!TextUtils.isEmpty(sealed)) {
                    encrypted = true;
                    return sealed;
                }
            } catch (Throwable e) {
                UpgradeLog.error("BaseRequest", "encrypt params failed, send them plain " + e);
            }
        }
        return toForm(params);
    }

    /**
     * For example, {a=1, b="x y"} gives "a=1&b=x+y"; the pairs come in HashMap order, not
     * insertion order.
     */
    public static String toForm(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() != 0) {
                builder.append('&');
            }
            try {
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform supports UTF-8, so this is not reached.
                throw new IllegalStateException(e);
            }
        }
        return builder.toString();
    }

    private static void putIfNotEmpty(Map<String, String> params, String key, String value) {
        // null and "" are treated alike, and neither is put.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}

/*
 * Turns the update-check response into an AppUpdateInfo, and adds the app signature hash to
 * outgoing request parameters. parseResponse decrypts the body when the encrypted flag is set,
 * parseAppUpdateInfo maps retcode and the "data" object onto fields, and buildAppUpdateInfo then
 * stamps the current request flags and decides whether the update goes through the app store.
 * Parsing also fills the silent install config and rewrites HttpDnsResolver.httpDnsIpList from the
 * "httpDnsIp" array. A successful check therefore changes which servers later DNS lookups use.
 */
package com.vivo.upgradelibrary.normal.request;

import android.net.Uri;
import android.text.TextUtils;

import androidx.preference.CommonCalls;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.request.UpdateRequest;
import com.vivo.upgradelibrary.common.upgrademode.install.helper.InstallHelper;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.JsonUtils;
import com.vivo.upgradelibrary.normal.AppSignatureBuilder;
import com.vivo.upgradelibrary.normal.httpdns.HttpDnsResolver;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app request Bean
 *
 */
public class AppUpdateRequest extends UpdateRequest {
    @Override
    public final Object parseResponse(String response, Object mTarget) {
        // mTarget must be an AppUpdateInfo or null; any other type fails the cast.
        return buildAppUpdateInfo(response, (AppUpdateInfo) mTarget);
    }

    @Override
    public final Map<String, String> buildRequestParams(AppUpdateInfo target) {
        Map<String, String> params = super.buildRequestParams(target);
        // The signature hash is computed once and cached in a static BaseRequest field that later
        // requests reuse.
        if (TextUtils.isEmpty(BaseRequest.appSha256)) {
            BaseRequest.appSha256 = new AppSignatureBuilder().buildSignature(
                    PackageInfoManager.getInstance().getSourceDir());
        }
        params.put("appSha256", BaseRequest.appSha256);
        return params;
    }

    private AppUpdateInfo buildAppUpdateInfo(String response,
                                             AppUpdateInfo appUpdateInfo) {
        // A decryption failure is only logged, and parsing then continues on the undecrypted
        // response.
        if (encrypted) {
            try {
                response = ModuleBridgeManager.getInstance()
                        .getSecurityManager()
                        .resolveString(ModuleBridgeManager.getInstance().getContext(),
                                response);
            } catch (Exception e) {
                UpgradeLog.error("NormalRequestApp", "parse decode error ", e);
            }
        }

        AppUpdateInfo updateInfo =
                parseAppUpdateInfo(response, appUpdateInfo);
        // null means parsing threw, and it is passed straight back to the caller.
        if (updateInfo == null) {
            return null;
        }
        // userMode is true when bit 67108864 (1 << 26) is set in the request flags; modeFlag keeps
        // the whole flag word.
        updateInfo.userMode = BitFlagUtils.hasFlag(
                BaseRequest.requestFlags.get(),
                67108864);
        updateInfo.modeFlag = BaseRequest.requestFlags.get().intValue();

        // The store jump is considered only for store-delivered updates that carry no patch
        // properties; every other case clears thParam and the jump flag.
        if (updateInfo.appstoreUpdate == 1 && updateInfo.patchProperties ==
                null) {
            // The store jump needs a vivo device whose "com.evmerel.appstore" version code is at least
            // 3100.
            boolean jumpToStore =
                    DeviceUtils.isVivoDevice() && 3100 <= InstallHelper.
                            getVersionCode(
                                    ModuleBridgeManager.getInstance()
                                            .getContext(),
                                    "com.evmerel.appstore");
            if (jumpToStore) {
                try {
                    // A download URL whose query holds apkId=123 yields thParam
                    // {"self_update_apk_id":"123"}; parse failures are swallowed.
                    Uri uri = Uri.parse(updateInfo.durl);
                    String apkId = uri.getQueryParameter("apkId");
                    if (!TextUtils.isEmpty(apkId)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("self_update_apk_id", apkId);
                        updateInfo.setThParam(jsonObject.toString());
                    }
                } catch (Exception e) {
                }
                // Without an apkId the jump is turned off, so it needs both the device check and
                // an apkId.
                if (TextUtils.isEmpty(updateInfo.getThParam())) {
                    jumpToStore = false;
                }
            } else {
                updateInfo.setThParam(null);
            }
            updateInfo.setJumpToStore(jumpToStore);
        } else {
            updateInfo.setThParam(null);
            updateInfo.setJumpToStore(false);
        }

        return updateInfo;
    }

    /**
     * Maps retcode to stat: 0 with a "data" object gives 210, 0 without one gives 200, and
     * anything else gives 300. Without data, jsonObject stays null and the field reads below still
     * run against it. Any exception returns null, but a caller-supplied temp may already have been
     * partly filled.
     */
    private static AppUpdateInfo parseAppUpdateInfo(String response,
                                                    AppUpdateInfo temp) {
        try {
            if (temp == null) {
                // A fresh instance is created when the caller passes none.
                temp = ModuleBridgeManager.getInstance().createAppUpdateInfo();
            }
            JSONObject jsonObjectParent = new JSONObject(response);
            temp.stat = JsonUtils.getInt("retcode",
                    jsonObjectParent);
            temp.msg = JsonUtils.getString("message",
                    jsonObjectParent);
            JSONObject jsonObject = null;
            UpgradeLog.info("NormalRequestApp", "praseAppUpdateInfo state>> " +
                    temp.stat);
            if (temp.stat == 0) {
                temp.stat = 210;
                jsonObject = JsonUtils.getJSONObject("data",
                        jsonObjectParent);
                if (jsonObject == null) {
                    temp.stat = 200;
                }
            } else {
                temp.stat = 300;
                UpgradeLog.info("NormalRequestApp",
                        "praseAppUpdateInfo server failed");
            }
            temp.filename = JsonUtils.getString("pkgName",
                    jsonObject);
            temp.vercode = JsonUtils
                    .getInt("versionCode", jsonObject);
            temp.vername = JsonUtils.getString("versionName",
                    jsonObject);
            temp.durl = JsonUtils.getString("downloadUrl", jsonObject);
            temp.patch = JsonUtils.getString("patch", jsonObject);
            // Runs after patch is assigned, since it reads from temp.
            fillPatchProperties(temp);
            temp.size = JsonUtils.getInt("apkSize", jsonObject);
            temp.setSha256(JsonUtils.getString("apkSha256", jsonObject));
            temp.patchSize = JsonUtils.getInt("patchSize",
                    jsonObject);
            temp.setPatchSha256(JsonUtils.getString("patchSha256",
                    jsonObject));
            temp.level = JsonUtils
                    .getInt("level", jsonObject);
            // Copy of the server level, taken before anything else can change level.
            temp.originalLevel = temp.level;
            temp.description = JsonUtils.getString("notifyContent",
                    jsonObject);
            temp.showSilentGuide = JsonUtils
                    .getInt("showSilentGuide", jsonObject);
            // showAppstoreGuide defaults to 1 and filterSilentUpgradeNet to 0 when absent.
            temp.showAppstoreGuide = JsonUtils
                    .getIntWithDefault("showAppstoreGuide",
                            jsonObject, 1);
            temp.isInstallOptimal = JsonUtils
                    .getInt("silentInstall", jsonObject) == 1;
            temp.appstoreUpdate = JsonUtils.getInt("appstoreUpdate", jsonObject);
            temp.allowSiUpdate = JsonUtils.getInt("allowSiUpdate", jsonObject);
            temp.directDownload = JsonUtils.getInt("directDownload", jsonObject);
            temp.silentUpgradeNetConfig = JsonUtils.getIntWithDefault(
                    "filterSilentUpgradeNet", jsonObject, 0);

            parseSilentInstallConfig(temp,
                    JsonUtils.getJSONObject("sic",
                            jsonObject));

            // Runs last, so the DNS list changes only after every other field parsed without
            // throwing.
            parseHttpDnsIps(temp, jsonObject);
        } catch (Exception e) {
            CommonCalls.logErrorWithCause(e, "Exception:", "NormalRequestApp", e);
            return null;
        }
        return temp;
    }

    /**
     * Acts only when stat is 210 or master is null. A missing or empty array clears the list to
     * null, which makes HttpDnsResolver.resolveHost return null. When at least one entry is a
     * valid IP, the whole array string is stored, invalid entries included, and buildServerUrls
     * filters them again.
     */
    private static void parseHttpDnsIps(AppUpdateInfo master, JSONObject
            jData) {
        if (master != null && master.stat != 210) {
            return;
        }
        try {
            JSONArray jIps = JsonUtils.getJSONArray("httpDnsIp", jData);
            if (jIps == null || jIps.length() <= 0) {
                HttpDnsResolver.httpDnsIpList = null;
                return;
            }
            List<String> ips = new ArrayList<>();
            for (int i = 0; i < jIps.length(); i++) {
                String ip = jIps.getString(i);
                if (ExtendUtils.isIpAddress(ip)) {
                    ips.add(ip);
                }
            }
            if (!ips.isEmpty()) {
                HttpDnsResolver.httpDnsIpList = jIps.toString();
            } else {
                HttpDnsResolver.httpDnsIpList = null;
            }
        } catch (Exception e) {
            UpgradeLog.error("NormalRequestApp", e.getMessage());
        }
    }

    /**
     * Always replaces master.sic, even when jSic is null; condition defaults to true. A bad
     * insTime element is logged and skipped, and the rest are kept; when the array is absent,
     * insTime keeps whatever the constructor gave it.
     */
    private static void parseSilentInstallConfig(AppUpdateInfo master, JSONObject
            jSic) {
        AppUpdateInfo.SilentInstallConfig temp =
                new AppUpdateInfo.SilentInstallConfig();
        temp.condition = JsonUtils.optBoolean("condition", jSic, true);
        temp.regainCount = JsonUtils.getInt(
                "regainCount", jSic);
        temp.regainTime = JsonUtils.getInt(
                "regainTime", jSic);

        JSONArray jInstallTime = JsonUtils.getJSONArray(
                "insTime", jSic);
        if (jInstallTime != null) {
            List<AppUpdateInfo.SilentInstallConfig.InstallTime> installTime = new ArrayList<>();
            for (int i = 0; i < jInstallTime.length(); i++) {
                try {
                    JSONObject element = jInstallTime.getJSONObject(i);
                    AppUpdateInfo.SilentInstallConfig.InstallTime time =
                            new AppUpdateInfo.SilentInstallConfig.InstallTime();
                    time.insTiming = JsonUtils.getInt(
                            "insTiming", element);
                    time.insExtra = JsonUtils.getInt(
                            "insExtra", element);
                    installTime.add(time);
                } catch (JSONException e) {
                    UpgradeLog.error("NormalRequestApp",
                            "parse insTime error", e);
                }
            }
            temp.insTime = installTime;
        }
        master.sic = temp;
    }
}

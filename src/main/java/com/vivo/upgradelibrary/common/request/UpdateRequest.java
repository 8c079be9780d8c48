/*
 * Builds and sends the update query for a package and turns the server reply into AppUpdateInfo.
 * request casts its argument and runs requestUpdate. That method holds a partial wake lock for up
 * to 10 seconds and records the request type. It then posts the query string with up to three
 * attempts and an HTTP-DNS fallback, parses the body, and reports any error. Every decision reads
 * BaseRequest.requestFlags at the point of use. fillPatchProperties decodes the patch field into a
 * PatchProperty.
 */
package com.vivo.upgradelibrary.common.request;

import android.content.ContentResolver;
import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BitFlagUtils;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.HttpDnsService;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.net.HttpDnsHelper;
import com.vivo.upgradelibrary.common.net.HttpUtils;
import com.vivo.upgradelibrary.common.patch.PatchManager;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;
import com.vivo.upgradelibrary.common.utils.SystemSettingUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class UpdateRequest extends BaseRequest<AppUpdateInfo> {
    /**
     * Accepts only text of the form v2_A_B:C:D:E made of decimal digits. It strips the prefix and
     * splits on one underscore then three colons into five longs. Example: "v2_20_19:4096:11:22"
     * gives [20, 19, 4096, 11, 22]. A number too large for a long makes parseLong throw, and the
     * whole result becomes null.
     */
    private static long[] parsePatchProperties(String patchProperties) {
        if (patchProperties == null || !patchProperties.matches("v2_[0-9]+_[0-9]+:[0-9]+:[0-9]+:[0-9]+")) {
            return null;
        } else {
            patchProperties = patchProperties.replaceAll("v2_", "");

            char[] subp = new char[] {'_', ':', ':', ':'};
            long[] res = new long[5];
            int ptr = 0, idx = 0;
            try {
                // Each pass cuts out the next number up to its separator. After four separators,
                // what remains is the fifth value.
                while (patchProperties.length() > 0 && ptr < 4) {
                    idx = patchProperties.indexOf(subp[ptr]);
                    res[ptr] = Long.parseLong(patchProperties.substring(0, idx));
                    patchProperties = patchProperties.substring(idx + 1);
                    ptr++;
                }
                // The pattern guarantees digits after the last colon, so a matched string always
                // fills res[4].
                if (patchProperties.length() > 0) {
                    res[4] = Long.parseLong(patchProperties);
                }
            } catch (Exception e) {
                return null;
            }
            return res;
        }
    }

    /**
     * Sets patchProperties to null for an empty or malformed patch string, so values from an
     * earlier parse do not remain. The two version codes are narrowed to int, so parsed values
     * beyond the int range wrap.
     */
    public static void fillPatchProperties(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(appUpdateInfo.patch)) {
            appUpdateInfo.patchProperties = null;
            return;
        }
        long[] res = parsePatchProperties(appUpdateInfo.patch);
        if (res == null) {
            appUpdateInfo.patchProperties = null;
            return;
        }
        appUpdateInfo.patchProperties = new AppUpdateInfo.PatchProperty();
        appUpdateInfo.patchProperties.newVersionCode = (int) res[0];
        appUpdateInfo.patchProperties.oldVersionCode = (int) res[1];
        appUpdateInfo.patchProperties.patchSize = res[2];
        appUpdateInfo.patchProperties.patchSha256 = res[3];
        appUpdateInfo.patchProperties.oldSha256 = res[4];
    }

    @Override
    public Map<String, String> buildRequestParams(AppUpdateInfo appUpdateInfo){
        Map<String,String> params = super.buildRequestParams(appUpdateInfo);
        Context context = ModuleBridgeManager.getInstance().getContext();
        ContentResolver resolver = context.getContentResolver();
        String sn1 = SystemSettingUtils.getSystemString(resolver, "sn1");
        String sn2 = SystemSettingUtils.getSystemString(resolver, "sn2");
        if (sn1 == null && sn2 == null) {
            DeviceUtils.saveSimState(ModuleBridgeManager.getInstance().getContext());
        }
        String pkgName;
        // Falls back to the host package when no info or an empty package name is given.
        if (appUpdateInfo == null || TextUtils.isEmpty(appUpdateInfo.getPkgName())) {
            pkgName = PackageInfoManager.getInstance().getPackageName();
        } else {
            pkgName = appUpdateInfo.getPkgName();
        }
        params.put("pkgName", pkgName);
        params.put("origin", Integer.toString(1));
        // 请求标志位：2 支持补丁，4 手动请求，16 轻量模式
        params.put("supPatch", (BitFlagUtils.hasFlag(requestFlags.get(), Integer.valueOf(2)) ? PatchManager.getInstance().getPatcher().getSupportedPatchType() : "0"));
        // manual is "1" when either bit 4 or bit 67108864 is set, while sdkType looks only at bit
        // 4. Example: flags carrying only 67108864 give manual=1 and sdkType=1.
        params.put("manual", (BitFlagUtils.hasFlag(requestFlags.get(), Integer.valueOf(4)) ? "1" : BitFlagUtils.hasFlag(requestFlags.get(), Integer.valueOf(67108864)) ? "1" : "0"));
        params.put("sdkType", (BitFlagUtils.hasFlag(requestFlags.get(), Integer.valueOf(4)) ? "2" : "1"));
        params.put("locale", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        // Device uptime in milliseconds, sent as text.
        params.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
        params.put("nt", NetworkHelperUtils.getNetworkTypeName(ModuleBridgeManager.getInstance().getContext()));
        params.put("build_number", SystemUtils.getBuildNumber());
        return params;
    }

    @Override
    public final Object request(Object requestData) {
        return requestUpdate((AppUpdateInfo) requestData);
    }

    private AppUpdateInfo requestUpdate(AppUpdateInfo appUpdateInfo) {
        PowerManager.WakeLock wakeLock = null;
        try {
            Context context = ModuleBridgeManager.getInstance().getContext();

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "icupgrade:check_update_tag");
                // Without reference counting, one release frees the lock however many times it was
                // acquired. The 10000 ms timeout also frees it on its own if the request runs
                // longer.
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire(10000);
            } else {
                UpgradeLog.error("RequestApp", "PowerManager is null");
            }
        } catch (Exception e) {
            UpgradeLog.error("RequestApp", "get PowerManager error!" + e.getMessage());
        }

        String pkgName;
        if (appUpdateInfo == null) {
            pkgName = PackageInfoManager.getInstance().getPackageName();
        } else {
            pkgName = appUpdateInfo.getPkgName();
        }

        AppUpdateInfo updateInfo = null;
        String errorMessage = "";
        int errorCode = -1;

        String requestType;
        // The type comes from the first matching flag in the order 67108864, 16, 8, 4. Example:
        // flags 16|4 pick the bit-16 branch. There, a non-null info without push info gives "3",
        // while a null info or one carrying push info gives "2".
        if (BitFlagUtils.hasFlag(requestFlags.get(), Integer.valueOf(67108864))) {
            requestType = "1";
        } else if (BitFlagUtils.hasFlag(requestFlags.get(), Integer.valueOf(16))) {
            if (appUpdateInfo != null && appUpdateInfo.mPushUpdateInfo == null) {
                requestType = "3";
            } else {
                requestType = "2";
            }
        } else if (BitFlagUtils.hasFlag(requestFlags.get(), Integer.valueOf(8))) {
            requestType = "4";
        } else if (BitFlagUtils.hasFlag(requestFlags.get(), Integer.valueOf(4))) {
            requestType = "5";
        } else{
            requestType = "0";
        }

        ModuleBridgeManager.getInstance().getUiListener().recordFlag((BitFlagUtils.hasFlag(requestFlags.get(), Integer.valueOf(2)) ? PatchManager.getInstance().getPatcher().getSupportedPatchType() : "0"),
                requestType, BitFlagUtils.hasFlag(requestFlags.get(), Integer.valueOf(16)));


        String responseResult = null;
        int retryCount = 0;
        boolean needRetry = true;
        // The query string is built once and reused unchanged for every attempt and for the error
        // report.
        String requestParams = buildQueryString(appUpdateInfo, null);
        HttpURLConnection connection = null;
        // Runs at most three attempts. It ends early once a body is read, or after a 4xx or 5xx
        // code. Other codes and any exception use up another attempt.
        while (needRetry && retryCount < 3 && responseResult == null) {
            retryCount++;
            try {
                // On UnknownHostException, the connection is rebuilt against the IP list from the
                // HTTP-DNS provider. If there is no provider, no IPs or no resulting connection,
                // the original exception is rethrown to the outer catch, which counts the attempt
                // as failed.
                try {
                    connection = HttpUtils.createConnection(
                            new URL(ModuleBridgeManager.getInstance().getAppDir()), requestParams,
                            10000, 10000,
                            "",
                            "application/x-www-form-urlencoded");
                } catch (UnknownHostException e) {
                    UpgradeLog.debug("RequestApp", "unknown host and try request http dns!");

                    HttpDnsService httpDnsService = ModuleBridgeManager.getInstance().getAppDirProvider();
                    if (httpDnsService == null) {
                        throw e;
                    }
                    List<String> appDirIps = httpDnsService.getIpList();
                    if (appDirIps == null || appDirIps.isEmpty()) {
                        throw e;
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    connection = HttpDnsHelper.createConnection(
                            appDirIps, ModuleBridgeManager.getInstance().getAppDir(),
                            requestParams);
                    if (connection == null) {
                        throw e;
                    }
                }

                if (connection != null) {
                    // errorCode keeps the last response code across attempts and is reported
                    // later. It stays -1 if no code was ever read.
                    errorCode = connection.getResponseCode();
                    UpgradeLog.info("RequestApp",
                            "doHttpRequest responseCode = " + errorCode + " thread id:"+Thread.currentThread().getId());

                    if (errorCode == HttpURLConnection.HTTP_OK) {
                        responseResult = HttpUtils.readResponse(connection);
                    } else {
                        // Example: 404 or 503 stops retrying at once, while 302 or 204 is recorded
                        // as the error message and tried again.
                        if ((errorCode >= HttpURLConnection.HTTP_BAD_REQUEST && errorCode <= 499)
                                || (errorCode >= HttpURLConnection.HTTP_INTERNAL_ERROR && errorCode <= 599)) {
                            needRetry = false;
                        }
                        UpgradeLog.info("RequestApp", "doHttpRequest response code not ok, return null");
                        responseResult = null;
                        errorMessage = String.valueOf(errorCode);
                    }
                }
            } catch (Exception e) {
                UpgradeLog.error("RequestApp", "request error " + e);
                // The exception text becomes errorMessage. If it is null, TextUtils.isEmpty later
                // treats it as empty and no report is sent.
                errorMessage = e.getMessage();
            } finally {
                // Each attempt disconnects, successful ones included, because the body has already
                // been read by then.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        if (responseResult != null) {
            // parseResponse receives the request's own info as well as the body, and may return
            // null for a body it cannot use.
            updateInfo = (AppUpdateInfo) parseResponse(responseResult, appUpdateInfo);
        }

        if (updateInfo != null) {
            // Stats 300 and 303 put the raw response into the message. Other stat values leave
            // errorMessage as it was, so a message from an earlier failed attempt is still
            // reported.
            switch (updateInfo.stat) {
                case 300:
                    errorMessage = "SERVER_FAILED " + responseResult;
                    break;
                case 303:
                    errorMessage = "QUERY_FAILED " + responseResult;
                    break;
                default:
                    break;
            }

        } else {
            if (responseResult != null) {
                // A body that could not be parsed into info is reported along with its raw text.
                errorMessage = "parse error " + responseResult;
            }
        }

        // Reports only when some step set a message. The details carry the target address followed
        // by the query string, plus the patch type and bit 16.
        if (!TextUtils.isEmpty(errorMessage)) {
            ModuleBridgeManager.getInstance().getUiListener().reportFlag(Integer.toString(errorCode),
                    errorMessage, ModuleBridgeManager.getInstance().getAppDir() + " " + requestParams, (BitFlagUtils.hasFlag(requestFlags.get(), Integer.valueOf(2)) ? PatchManager.getInstance().getPatcher().getSupportedPatchType() : "0"),
                    BitFlagUtils.hasFlag(requestFlags.get(), Integer.valueOf(16)));
        }

        // Released only while still held. Once the 10-second timeout has passed, isHeld is false
        // and nothing is done.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        return updateInfo;
    }
}

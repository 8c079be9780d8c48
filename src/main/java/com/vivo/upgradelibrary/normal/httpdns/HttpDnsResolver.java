package com.vivo.upgradelibrary.normal.httpdns;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.net.HttpUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.HashUtils;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpDnsResolver {
    private static final String TAG = "HttpDnsUtils";

    private static final String INDEX = "index";
    private static final String HTTPS_SCHEME = "https://";
    private static final int GET_QUERY = 4;
    private static final String HTTP_DNS_HOST_STR = "httpdns.acme.example";
    /**
     * JSON array string of server IPs, decoded once at class load and later replaced or set to
     * null by the update response parser; while it is null, resolveHost returns null.
     */
    public static String httpDnsIpList = new String(Base64.decode("WzE4Mi45Mi4yMTAuMTEzLDM5LjEwNS42Ljc4XQ==", Base64.DEFAULT));

    private static List<String> buildServerUrls() {
        if (httpDnsIpList == null) {
            return null;
        }
        List<String> urls = new java.util.ArrayList<>();
        try {
            // A malformed string throws here and leaves urls empty, which sends control to the
            // built-in addresses below.
            JSONArray jArray = new JSONArray(httpDnsIpList);
            for (int i = 0; i < jArray.length(); i++) {
                String ip = jArray.getString(i);
                // Entries that are not IP addresses are skipped, so an array holding only host
                // names also ends in the fallback.
                if (ExtendUtils.isIpAddress(ip)) {
                    String url = HTTPS_SCHEME + ip + "/" + INDEX;
                    urls.add(url);
                }
            }
        } catch (Exception e) {
            UpgradeLog.error(TAG, e.getMessage());
        }
        // Reached when the list parsed to nothing usable, so a non-null list always yields at
        // least two URLs.
        if (urls.isEmpty()) {
            String ipStr1 = new String(Base64.decode("MTgyLjkyLjIxMC4xMTM=", Base64.DEFAULT));
            String ipStr2 = new String(Base64.decode("MzkuMTA1LjYuNzg=", Base64.DEFAULT));
            String url1 = HTTPS_SCHEME + ipStr1 + "/" + INDEX;
            String url2 = HTTPS_SCHEME + ipStr2 + "/" + INDEX;
            urls.add(url1);
            urls.add(url2);
        }
        return urls;
    }

    public static List<String> resolveHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        List<String> serverUrls = buildServerUrls();
        if (serverUrls == null || serverUrls.isEmpty()) {
            return null;
        }
        int serverUrlCount = serverUrls.size();
        // The loop's update step advances the index modulo the count, so each URL is tried once;
        // with 2 URLs and a random start of 1 the order is 1, then 0.
        int randomServerIndex = (new java.util.Random()).nextInt(serverUrlCount);
        java.io.InputStream inputStream = null;
        // Built once, so every retry carries the same timestamp and sign.
        String requestBody = buildRequestBody(host);
        for (int retry = 0; retry < serverUrlCount; ++retry, randomServerIndex = (randomServerIndex + 1) % serverUrlCount) {
            try {
                java.net.URL url = new java.net.URL(serverUrls.get(randomServerIndex));
                // Connect and read timeouts are both 10000 ms; the fixed host string is passed
                // along with the literal-IP URL.
                HttpsURLConnection urlConnection = HttpUtils.openConnection(url, requestBody, 10000,
                        10000, HTTP_DNS_HOST_STR, "application/json; charset=UTF-8");
                int rc = urlConnection.getResponseCode();
                UpgradeLog.debug(TAG, "http dns request rep:" + rc);
                // A non-200 code, a reply without usable ips, or any exception moves on to the
                // next server.
                if (rc == 200) {
                    inputStream = urlConnection.getInputStream();
                    String responseBody = readStream(inputStream);
                    List<String> ips = parseIps(responseBody);
                    if (ips != null && !ips.isEmpty()) {
                        return ips;
                    }
                }
            } catch (Exception e) {
                UpgradeLog.error(TAG, e.getMessage());
            }
        }
        // Reached only when every server failed.
        return null;
    }

    /**
     * Copies 1024-byte chunks until read returns 0 or -1, then decodes the bytes with the platform
     * default charset.
     */
    private static String readStream(java.io.InputStream inputStream) throws java.io.IOException {
        java.io.ByteArrayOutputStream byteArrayOutputStream = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int readLen;
        do {
            readLen = inputStream.read(buf);
            if (readLen > 0) {
                byteArrayOutputStream.write(buf, 0, readLen);
            }
        } while (readLen > 0);

        return byteArrayOutputStream.toString();
    }

    /**
     * Returns null when the reply is not JSON or has no "ips" array, and an empty list for an
     * empty array; String.valueOf turns numeric entries into text.
     */
    private static List<String> parseIps(String responseBody) {
        JSONArray jsonArray;
        List<String> ips = null;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            jsonArray = jsonObject.optJSONArray("ips");
            if (jsonArray != null) {
                ips = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ips.add(String.valueOf(jsonArray.get(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ips;
    }

    /**
     * The sign is the SHA-256 digest of "<host>-acme-<seconds>"; host "a.b" at 100 seconds signs
     * "a.b-acme-100". If hashing throws, nothing has been put yet and the body is "{}".
     */
    private static String buildRequestBody(String host) {
        int nowSeconds = (int) (System.currentTimeMillis() / 1000);// 时间戳 秒
        String signStr = host + "-acme-" + nowSeconds;
        JSONObject js = new JSONObject();
        try {
            String sign = HashUtils.digest("SHA-256", signStr.getBytes("UTF-8"));
            js.put("query", GET_QUERY);
            js.put("host", host);
            js.put("timestamp", nowSeconds);
            js.put("from", ModuleBridgeManager.getInstance().getAppId());
            js.put("sign", sign);
        } catch (Exception e) {
        }
        return js.toString();
    }

}

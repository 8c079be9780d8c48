package com.vivo.upgradelibrary.common.net;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * When the server's host does not resolve: the same request sent to the addresses HTTP-DNS gave
 * for it, with the host name in the Host header; the first address that connects is used.
 */
public final class HttpDnsHelper {
    private HttpDnsHelper() {
    }

    /** The update query to each address in turn. */
    public static HttpURLConnection createConnection(List<String> ips, String url, String body) {
        // The original host is kept for the Host header, so the request still names the server the
        // url meant.
        Uri uri = Uri.parse(url);
        for (String ip : ips) {
            String ipUrl = replaceHost(uri, ip);
            // A blank address, or a url without a host, is skipped.
            if (ipUrl == null) {
                continue;
            }
            try {
                // The body is written inside createConnection, so a connection failure throws here
                // and the next address is tried. Connect and read time out after 10 s each.
                return HttpUtils.createConnection(new URL(ipUrl), body, 10000, 10000, uri.getHost(),
                        "application/x-www-form-urlencoded");
            } catch (IOException e) {
                UpgradeLog.error("HttpDnsHelper", "query by " + ip + " failed " + e);
            }
        }
        // null when the list is empty or every address failed.
        return null;
    }

    /** The download to each address in turn. */
    public static HttpURLConnection openConnection(List<String> ips, String url, String body) {
        Uri uri = Uri.parse(url);
        for (String ip : ips) {
            String ipUrl = replaceHost(uri, ip);
            if (ipUrl == null) {
                continue;
            }
            try {
                java.util.Map<String, String> headers = new java.util.HashMap<>();
                headers.put("Host", uri.getHost());
                // The download uses HttpUtils' 15 s timeouts, with the original host sent as Host.
                return HttpUtils.openConnection(new URL(ipUrl), body, headers);
            } catch (IOException e) {
                UpgradeLog.error("HttpDnsHelper", "download by " + ip + " failed " + e);
            }
        }
        return null;
    }

    private static String replaceHost(Uri uri, String ip) {
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        String authority = uri.getPort() > 0 ? ip + ":" + uri.getPort() : ip;
        return uri.buildUpon().encodedAuthority(authority).build().toString();
    }
}

/*
 * Decides whether a URL's host is a given domain or one of its subdomains. checkSafeUrl gets the
 * host from extractDomain and rejects it unless it holds only ASCII letters, digits, '-', '.' and
 * '_'. It then compares the host, ignoring case, against the domain on a dot boundary. The
 * one-argument check runs the same test against the built-in domain constant. extractRootDomain
 * and getMatcherStr use the precompiled pattern to reduce a host to its registrable domain.
 */
package com.vivo.ic.webview.util;

import android.text.TextUtils;

import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description   检查域名相关的工具类
 **/
public class CheckSecureDomainUtil {
    /**
     * Captures one label followed by a two-part suffix at the end of the host, so
     * "shop.example.co.uk" yields "example.co.uk".
     */
    private static final String ROOT_DOMAIN = "([^.]+\\.(com\\.cn|net\\.cn|gov\\.cn|org\\.cn|co\\.uk|org\\.uk))$";

    private static final Pattern sPattern = Pattern.compile(ROOT_DOMAIN);


    public static final String SAFE_DOMAIN_VIVO = ".vivo.com.cn";
    /**
     *  校验URL是否是vivo 安全URL
     * @param url url
     * @return
     */
    public static boolean checkIsVivoUrl(String url) {
        return checkSafeUrl(SAFE_DOMAIN_VIVO, url);
    }
    /**
     *  校验URL是否为指定安全url
     * @param safeUrl 安全域名
     * @param url url
     * @return
     */
    public static boolean checkSafeUrl(String safeUrl, String url) {
        if (TextUtils.isEmpty(safeUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        String host = extractDomain(url);
        // A null host means the URL could not be parsed; an empty host, or one with other
        // characters such as a bracketed IPv6 address, fails isHostName.
        if (host == null || !isHostName(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        String domain = safeUrl.toLowerCase(Locale.ROOT);
        // A leading dot forces a label boundary: with domain "example.com", host "a.example.com"
        // matches and "badexample.com" does not, while the bare "example.com" is accepted by the
        // equals test below.
        String suffix = domain.startsWith(".") ? domain : "." + domain;
        // A domain of just "." would become the suffix "." and match any host ending in a dot, so
        // it is refused.
        if (suffix.length() <= 1) {
            return false;
        }
        return host.endsWith(suffix) || host.equals(suffix.substring(1));
    }

    private static boolean isHostName(String host) {
        if (host.isEmpty()) {
            return false;
        }
        for (int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            boolean allowed = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == '-' || c == '.' || c == '_';
            if (!allowed) {
                return false;
            }
        }
        return true;
    }

    /**
     * 提取URL中的域名
     * @param url url
     * @return
     */
    private static String extractDomain(String url) {
        try {
            // 如果URL没有协议前缀，添加http://
            if (!(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
                url = "http://" + url;
            }

            // WebView treats '\' like '/' in the authority, so the host is read the same way here
            URL urlObj = new URL(url.replace('\\', '/'));
            String host = urlObj.getHost();

            return host;
        } catch (Exception e) {
            // Any parse failure yields null, which checkSafeUrl treats as not matching.
            return null;
        }
    }

    /**
     * 提取根域名（排除二级域名和三级域名）
     * @param url url
     * @return
     */
    private static String extractRootDomain(String url) {
        try {
            String host = extractDomain(url);
            if (host == null) {
                return null;
            }
            // A two-part suffix match such as "a.b.example.com.cn" returns ".example.com.cn" with
            // a leading dot. The fallback below returns the last two labels without one, so
            // "a.b.example.com" gives "example.com", and a host of one or two labels is returned
            // as is.
            String pattern = getMatcherStr(host);
            if (pattern != null) {
                if (pattern.startsWith(".")) {
                    return pattern;
                } else {
                    return "." +  pattern;
                }

            }
            // 按点分割域名
            String[] parts = host.split("\\.");

            // 至少需要两个部分（例如example.com）
            if (parts.length <= 2) {
                return host;
            }

            // 取最后两部分作为根域名
            String rootDomain = parts[parts.length - 2] + "." + parts[parts.length - 1];

            return rootDomain;
        } catch (Exception e) {
            return null;
        }
    }

    private static String getMatcherStr(String host) {
        Matcher matcher = sPattern.matcher(host);
        if (matcher.find()) {
            String shortDomain = matcher.group(1);
            if (shortDomain != null) {
                return matcher.group(1);
            } else {
                return null;
            }
        }
        return null;
    }
}

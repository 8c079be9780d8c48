/*
 * Supplies the upgrade query address and the IP list for HTTP DNS resolution. resolveAppDir
 * prefers the upgrade.server.url system property, with DEFAULT_SERVER_URL used when the property
 * is unset. Only when that yields an empty string does it build an https address from a built-in
 * host, chosen by overseas status and country code, and cache it in cacheUrl. getIpList checks the
 * same setting and returns null while it is non-empty.
 */
package com.vivo.upgradelibrary.normal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.upgradelibrary.common.domain.DomainHelper;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.bridge.HttpDnsService;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.normal.httpdns.HttpDnsResolver;

import java.util.List;

public final class NormalUrlPathImpl implements HttpDnsService {

    private static final String defaultUrl;
    /**
     * Per-instance cache; once it is set, later calls skip host selection and the DomainHelper
     * lookup.
     */
    private String cacheUrl;

    /** System property holding the update server's query address, e.g. http://127.0.0.1:8080/appSelfUpgrade. */
    public static final String SERVER_URL_SETTING = "upgrade.server.url";
    /** Where the setting points when none is given: this machine (the update server's stand-in), never the built-in hosts. */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/appSelfUpgrade";

    static {
        StringBuilder sb = new StringBuilder();
        sb.append("https://");
        String oldfirstDomain = new String(Base64.decode("YXBwdXBncmFkZS52aXZvLmNvbS5jbg==", Base64.DEFAULT));
        sb.append(oldfirstDomain);
        sb.append("/appSelfUpgrade");
        defaultUrl = sb.toString();
    }

    @Override
    public String resolveAppDir(Context context) {
        // The address setting (this machine's update server) replaces the built-in hosts.
        String setting = System.getProperty(SERVER_URL_SETTING, DEFAULT_SERVER_URL);
        // A non-empty setting is returned as it is, and cacheUrl is left untouched.
        if (!TextUtils.isEmpty(setting)) {
            return setting;
        }
        if (TextUtils.isEmpty(cacheUrl)) {
            boolean isOverseas = ExtendUtils.isOverseas();

            if (!isOverseas) {
                cacheUrl = defaultUrl;
            } else {
                String countryCode = ExtendUtils.getCountryCode();
                UpgradeLog.debug("NormalUrlPathImpl", "current country code: " + countryCode);

                String firstDomain;
                // Country codes IN and RU each select their own encoded host, and every other
                // overseas code uses a third host.
                if ("IN".equals(countryCode)) {
                    firstDomain = new String(Base64.decode("ZXhhcHB1cGdyYWRlLnZpdm9nbG9iYWwuY29t", Base64.DEFAULT));
                } else if ("RU".equals(countryCode)) {
                    firstDomain = new String(Base64.decode("cnUtZXhhcHB1cGdyYWRlLnZpdm9nbG9iYWwuY29t", Base64.DEFAULT));
                } else {
                    firstDomain = new String(Base64.decode("YXNpYS1leGFwcHVwZ3JhZGUudml2b2dsb2JhbC5jb20=", Base64.DEFAULT));
                }
                UpgradeLog.debug("NormalUrlPathImpl", "before domain helper, self upgrade domain: " + firstDomain);
                DomainHelper domainhelper = new DomainHelper(context);
                // DomainHelper may replace the chosen host, looked up by this key and the library
                // package name; the host chosen above is passed as its default.
                firstDomain = domainhelper.getDomain("appupgrade_checkupgrade_key", firstDomain, "com.vivo.upgradelibrary");
                UpgradeLog.debug("NormalUrlPathImpl", "after domain helper, self upgrade domain: " + firstDomain);

                StringBuilder sb = new StringBuilder();
                sb.append("https://");
                sb.append(firstDomain);
                sb.append("/appSelfUpgrade");
                cacheUrl = sb.toString();
            }
        }
        return cacheUrl;
    }

    @Override
    public List<String> getIpList() {
        // With the address setting no built-in host (nor its HTTP-DNS servers) is resolved.
        if (!TextUtils.isEmpty(System.getProperty(SERVER_URL_SETTING, DEFAULT_SERVER_URL))) {
            return null;
        }
        List<String> list = null;
        // Overseas builds return null; otherwise the built-in host is resolved through
        // HttpDnsResolver.
        if (!ExtendUtils.isOverseas()) {
            String oldfirstDomain = new String(Base64.decode("YXBwdXBncmFkZS52aXZvLmNvbS5jbg==", Base64.DEFAULT));
            list = HttpDnsResolver.resolveHost(oldfirstDomain);
        }
        return list;
    }
}

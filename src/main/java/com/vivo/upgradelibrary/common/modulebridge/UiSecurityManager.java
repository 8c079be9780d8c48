/*
 * Implements BridgeStringResolver on top of SecurityCipher: request parameters are encrypted into
 * a query string, and response text is decrypted. A static probe records once per process whether
 * SecurityCipher can be loaded; both methods check that flag and a null context before touching
 * the cipher. Every failure path surfaces as the unchecked SecurityError.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;

import com.vivo.security.JVQException;
import com.vivo.security.SecurityCipher;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeStringResolver;

import java.util.Map;

/**
 * 通过 SecurityCipher 加密请求参数、解密返回内容
 */
public final class UiSecurityManager implements BridgeStringResolver {

    /**
     * Written only by the static block below; stays true unless touching SecurityCipher throws.
     */
    protected static boolean sIsSecurityInit = true;

    static {
        try {
            // Referencing SecurityCipher.class makes the class loader resolve it; if the library
            // is absent, the resulting Throwable is caught below and the flag drops to false.
            if (!SecurityCipher.class.getSimpleName().equals("")) {
                sIsSecurityInit = true;
            }
        } catch (Throwable e) {
            sIsSecurityInit = false;
            UpgradeLog.error("SecurityManager", "SecurityCipher error " + e);
        }
        UpgradeLog.info("SecurityManager", "sIsSecurityInit is " + sIsSecurityInit);
    }

    /**
     * SecurityError is unchecked, so it escapes even though the interface method declares no
     * exceptions.
     */
    @Override
    public String resolveStringMap(Context context, Map<String, String> params) {
        if (context == null) {
            throw new SecurityError("encrypt context is null");
        }
        if (!sIsSecurityInit) {
            throw new SecurityError("encrypt : no com.vivo.security.SecurityCipher");
        }
        // A new cipher is built on every call from the caller's context as given, while
        // resolveString uses the application context.
        SecurityCipher securityCipher = new SecurityCipher(context);
        try {
            Map<String, String> jvqParams = securityCipher.encodeUrlParams(params);
            // A result without the jvq key is treated as failure; the SecurityError thrown here is
            // caught by the Throwable handler below and rethrown wrapped with a longer message.
            if (jvqParams == null || jvqParams.size() == 0 || !jvqParams.containsKey("jvq")) {
                throw new SecurityError("encrypt failed, return original url");
            } else {
                StringBuilder builder = new StringBuilder();

                // Joins entries as key=value with & in the map's iteration order and adds no
                // further escaping; e.g. {jvq=x, a=1} in that order gives "jvq=x&a=1".
                for (Map.Entry<String, String> stringStringEntry : jvqParams.entrySet()) {
                    if (builder.length() != 0) {
                        builder.append('&');
                    }
                    String key = stringStringEntry.getKey();
                    String val = stringStringEntry.getValue();
                    builder.append(key).append('=').append(val);
                }

                return builder.toString();
            }
        } catch (Throwable e) {
            // Catches everything, including errors from the cipher itself, so callers only ever
            // see SecurityError from the encryption step.
            throw new SecurityError("encrypt failed, return original url \n" + e);
        }
    }

    @Override
    public String resolveString(Context context, String sn) {
        if (context == null) {
            throw new SecurityError("parseDecode context is null");
        }
        if (!sIsSecurityInit) {
            throw new SecurityError("parseDecode : no com.vivo.security.SecurityCipher");
        }
        // Decryption always builds the cipher from the application context.
        SecurityCipher securityCipher = new SecurityCipher(context.getApplicationContext());
        try {
            return securityCipher.decodeString(sn);
        } catch (JVQException e) {
            // Only JVQException is wrapped here; other runtime exceptions from decodeString
            // propagate unchanged.
            throw new SecurityError("no com.vivo.security.SecurityCipher" + e);
        }
    }

    /**
     * Unchecked, so it can leave interface methods that declare no exceptions.
     */
    public static class SecurityError extends RuntimeException {
        public SecurityError(String msg) {
            super(msg);
        }
    }
}

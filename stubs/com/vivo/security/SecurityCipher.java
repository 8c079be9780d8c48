// Stand-in for the maker's security SDK cipher (com.vivo.security.SecurityCipher), which wraps the
// request parameters into one "jvq" parameter and opens the server's sealed answers. Here the
// wrapping is Base64 (URL-safe) of the URL-encoded query string; the local update-server stand-in
// opens it the same way. An answer that is not Base64 is taken as plain text.
package com.vivo.security;

import android.content.Context;
import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SecurityCipher {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public SecurityCipher(Context context) {
    }

    public Map<String, String> encodeUrlParams(Map<String, String> params) throws JVQException {
        if (params == null) {
            throw new JVQException("params is null");
        }
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (query.length() != 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new JVQException(e.toString());
        }
        Map<String, String> out = new HashMap<>();
        out.put("jvq", Base64.encodeToString(query.toString().getBytes(StandardCharsets.UTF_8), FLAGS));
        return out;
    }

    public String decodeString(String sealed) throws JVQException {
        if (sealed == null) {
            throw new JVQException("input is null");
        }
        try {
            return new String(Base64.decode(sealed, FLAGS), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return sealed;
        }
    }
}

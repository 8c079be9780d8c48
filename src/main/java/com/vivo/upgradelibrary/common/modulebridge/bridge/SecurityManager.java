package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

import java.util.Map;

/** Seals the query parameters and opens the server's answer (UiSecurityManager). */
public interface SecurityManager {
    String encrypt(Context context, Map<String, String> params);

    String decrypt(Context context, String sealed);
}

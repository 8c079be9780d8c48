package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

import java.util.List;

/** Where the update query goes: its address, and the addresses to try when the host does not resolve. */
public interface HttpDnsService {
    String resolveAppDir(Context context);

    /**
     * The addresses are tried in list order; an empty list means there is no fallback.
     */
    List<String> getIpList();
}

package com.vivo.vcodecommon.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.vcode.TrackerConfig;

/**
 * The network the reporting SDK uploads over.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * 1 on Wi-Fi, 0 on mobile data, -1 with no connected network (or no context yet).
     */
    public static int getNetWorkType() {
        // Before TrackerConfig.init there is no context, so every call then reports no network.
        Context context = TrackerConfig.getContext();
        if (context == null) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Every non-Wi-Fi type, Ethernet included, counts as mobile (0).
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}

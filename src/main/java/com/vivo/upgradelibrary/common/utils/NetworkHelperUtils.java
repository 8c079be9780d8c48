/*
 * Reads connectivity state through ConnectivityManager, reporting a network type or name only when
 * the active network is in the CONNECTED state, and -1 or null otherwise. isNetworkConnected
 * builds on getActiveNetworkType, while isWifiConnected checks the active network's capabilities
 * instead of NetworkInfo.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

public final class NetworkHelperUtils {

    public static boolean isNetworkConnected(Context context) {
        // -1 stands for no context, no active network, or a network not yet CONNECTED.
        if (getActiveNetworkType(context) != -1) {
            return true;
        }

        return false;
    }

    public static String getNetworkTypeName(Context context) {
        if (context == null) {
            return null;
        }

        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            // Wi-Fi reports its type name. Mobile joins extra info and subtype name with an
            // underscore, so extra info "net" with subtype "LTE" gives "net_LTE", and a null extra
            // info appears as "null". Other types give null.
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return networkInfo.getTypeName();
                case ConnectivityManager.TYPE_MOBILE:
                    return networkInfo.getExtraInfo() + "_" + networkInfo.getSubtypeName();
            }
        }

        return null;
    }

    public static int getActiveNetworkType(Context context) {
        if (context == null) {
            return -1;
        }

        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            return networkInfo.getType();
        }

        return -1;
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                NetworkCapabilities networkCapabilities = connectivityManager
                        .getNetworkCapabilities(connectivityManager.getActiveNetwork());
                // A null capabilities object, a missing service or any exception all give false.
                if (networkCapabilities != null)
                    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }
        } catch (Exception e) {
            UpgradeLog.debug("NetWorkHelperUtils", "Exception:", e);
        }

        return false;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }

        NetworkInfo networkInfo = null;
        try {
            // A missing service throws inside the try and is only logged, leaving null, which
            // callers here treat as not connected.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            UpgradeLog.debug("NetWorkHelperUtils", "getConnectionInfo ", e);
        }
        return networkInfo;
    }
}

// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its native renderer and cloud services cannot run here.
package com.amap.api.maps;

import android.content.Context;

/** Keeps the privacy consent and key the app declares; nothing starts without agreement. */
public final class MapsInitializer {
    private static boolean privacyShown;
    private static boolean privacyAgreed;
    private static String apiKey;
    private static Context context;

    private MapsInitializer() {}

    public static void updatePrivacyShow(Context ctx, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context ctx, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public static void initialize(Context ctx) {
        if (!privacyShown || !privacyAgreed) {
            throw new IllegalStateException("map privacy consent not given");
        }
        context = ctx.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }
}

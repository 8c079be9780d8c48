// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its native renderer and cloud services cannot run here.
package com.amap.apis.utils.core.api;

public final class AMapUtilCoreApi {
    private static boolean collectInfoEnable = true;

    private AMapUtilCoreApi() {}

    public static void setCollectInfoEnable(boolean enable) {
        collectInfoEnable = enable;
    }

    public static boolean isCollectInfoEnable() {
        return collectInfoEnable;
    }
}

// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its native renderer and cloud services cannot run here.
package com.amap.api.maps.offlinemap;

public final class OfflineMapStatus {
    public static final int ERROR = -1, LOADING = 0, UNZIP = 1, WAITING = 2, PAUSE = 3, SUCCESS = 4,
            STOP = 5, CHECKUPDATES = 6, NEW_VERSION = 7, EXCEPTION_NETWORK_LOADING = 101,
            EXCEPTION_AMAP = 102, EXCEPTION_SDCARD = 103, START_DOWNLOAD_FAILD = 1002;

    private OfflineMapStatus() {}
}

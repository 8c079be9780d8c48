// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its native renderer and cloud services cannot run here.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

public class OfflineMapProvince extends Province {
    private final ArrayList<OfflineMapCity> cityList = new ArrayList<>();
    private String url, version;

    public ArrayList<OfflineMapCity> getCityList() { return cityList; }
    public String getUrl() { return url; }
    public void setUrl(String v) { url = v; }
    public String getVersion() { return version; }
    public void setVersion(String v) { version = v; }

    public long getSize() {
        long s = 0;
        for (OfflineMapCity c : cityList) s += c.getSize();
        return s;
    }

    /** The least advanced city's progress and state stand for the province. */
    public int getcompleteCode() {
        int min = 100;
        for (OfflineMapCity c : cityList) min = Math.min(min, c.getcompleteCode());
        return cityList.isEmpty() ? 0 : min;
    }

    public int getState() {
        int state = OfflineMapStatus.SUCCESS;
        for (OfflineMapCity c : cityList) if (c.getState() != OfflineMapStatus.SUCCESS) state = c.getState();
        return cityList.isEmpty() ? OfflineMapStatus.CHECKUPDATES : state;
    }
}

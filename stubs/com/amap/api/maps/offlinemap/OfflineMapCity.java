// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its native renderer and cloud services cannot run here.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity extends City {
    private int completeCode;
    private long size;
    private int state = OfflineMapStatus.CHECKUPDATES;
    private String url, version;

    public int getcompleteCode() { return completeCode; }
    public void setCompleteCode(int v) { completeCode = v; }
    public long getSize() { return size; }
    public void setSize(long v) { size = v; }
    public int getState() { return state; }
    public void setState(int v) { state = v; }
    public String getUrl() { return url; }
    public void setUrl(String v) { url = v; }
    public String getVersion() { return version; }
    public void setVersion(String v) { version = v; }
}

// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its native renderer and cloud services cannot run here.
package com.amap.api.maps.offlinemap;

public class City {
    private String adcode, city, code, jianpin, pinyin;

    public String getAdcode() { return adcode; }
    public void setAdcode(String v) { adcode = v; }
    public String getCity() { return city; }
    public void setCity(String v) { city = v; }
    public String getCode() { return code; }
    public void setCode(String v) { code = v; }
    public String getJianpin() { return jianpin; }
    public void setJianpin(String v) { jianpin = v; }
    public String getPinyin() { return pinyin; }
    public void setPinyin(String v) { pinyin = v; }
}

// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its native renderer and cloud services cannot run here.
package com.amap.api.maps.offlinemap;

public class Province {
    private String jianpin, pinyin, provinceCode, provinceName;

    public String getJianpin() { return jianpin; }
    public void setJianpin(String v) { jianpin = v; }
    public String getPinyin() { return pinyin; }
    public void setPinyin(String v) { pinyin = v; }
    public String getProvinceCode() { return provinceCode; }
    public void setProvinceCode(String v) { provinceCode = v; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String v) { provinceName = v; }
}

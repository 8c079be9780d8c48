package com.vivo.libmap.location;

/**
 * 逆地理编码结果及正地理编码结果回调函数。
 */
public interface VivoGeoCoderSearchCallBack {
    /**
     * 回调正地理编码结果。
     * @param geocodeResult 由系统返回的正地理编码结果。
     * @param resultCode 错误码。
     */
    void onGeocodeSearched(VGeocodeResult geocodeResult, int resultCode);

    /**
     * 回调逆地理编码结果。
     * @param result 由系统返回的逆地理编码结果。
     * @param code 错误码。
     */
    void onRegeocodeSearched(VivoRegeocodeResult result, int code);
}

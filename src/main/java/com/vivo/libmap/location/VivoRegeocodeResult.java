/*
 * Wraps an AMap reverse-geocoding RegeocodeResult. Each getter checks the wrapped result and then
 * the nested AMap object for null. It returns null if either is missing and otherwise a fresh
 * wrapper.
 */
package com.vivo.libmap.location;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public final class VivoRegeocodeResult {
    private final RegeocodeResult result;

    /**
     * A null result is kept as is; both getters then return null rather than failing.
     */
    public VivoRegeocodeResult(RegeocodeResult regeocodeResult) {
        result = regeocodeResult;
    }

    /**
     * 获取逆地理编码查询结果，收索不到时返回null。
     * @return 逆地理编码查询结果 {@link VRegeocodeAddress}
     */
    public final VRegeocodeAddress getAddress() {
        if (result != null) {
            final RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
            if (regeocodeAddress != null) {
                // A new VRegeocodeAddress is built on every call, so repeated calls return
                // distinct objects over the same address.
                return new VRegeocodeAddress(regeocodeAddress);
            }
        }
        return null;
    }

    /**
     * 获取以经纬度为中心搜索结果的查询条件。
     * @return 以经纬度为中心搜索结果的查询条件
     */
    public final VRegeocodeQuery getQuery() {
        if (result != null) {
            final RegeocodeQuery regeocodeQuery = result.getRegeocodeQuery();
            if (regeocodeQuery != null) {
                return new VRegeocodeQuery(regeocodeQuery);
            }
        }
        return null;
    }
}

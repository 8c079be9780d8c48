/*
 * Wraps a nullable RegeocodeResult; each getter returns null when the result or the requested part
 * is null, and otherwise builds a new wrapper on every call.
 */
package com.vivo.libmap.com.vivo.libmap.search

import com.amap.api.services.geocoder.RegeocodeResult

class VivoRegeocodeResult(private val result: RegeocodeResult?) {
    fun getQuery(): VRegeocodeQuery? {
        return result?.regeocodeQuery?.let {
            VRegeocodeQuery(it)
        }
    }

    fun getAddress(): VRegeocodeAddress? {
        return result?.regeocodeAddress?.let {
            VRegeocodeAddress(it)
        }
    }
}

/*
 * Wraps a nullable GeocodeResult; getGeocodeAddress yields null if the result or its address list
 * is null.
 */
package com.vivo.libmap.com.vivo.libmap.search

import com.amap.api.services.geocoder.GeocodeAddress
import com.amap.api.services.geocoder.GeocodeResult

class VGeocodeResult(
    private val result: GeocodeResult?
) {
    fun getGeocodeAddress(): List<VGeocodeAddress>? {
        return result?.geocodeAddressList?.map {
            VGeocodeAddress(it)
        }
    }
}

/*
 * Wraps a nullable AMap GeocodeResult; getGeocodeAddress returns null when the result or its list
 * is null.
 */
package com.vivo.libmap.location

import com.amap.api.services.geocoder.GeocodeResult

class VGeocodeResult(
    private val result: GeocodeResult?
) {

    fun getGeocodeAddress() = result?.geocodeAddressList?.map {
        VGeocodeAddress(it)
    }

}

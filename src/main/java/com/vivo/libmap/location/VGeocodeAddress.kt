/*
 * Holds an AMap GeocodeAddress privately; no member exposes it.
 */
package com.vivo.libmap.location

import com.amap.api.services.geocoder.GeocodeAddress

class VGeocodeAddress(
    private val geocodeAddress: GeocodeAddress
) {

}

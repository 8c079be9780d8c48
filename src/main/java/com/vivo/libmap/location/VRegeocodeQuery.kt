/*
 * Reads latitude and longitude from an AMap RegeocodeQuery's point once, at construction.
 */
package com.vivo.libmap.location

import com.amap.api.services.geocoder.RegeocodeQuery

class VRegeocodeQuery(
    private val regeocodeQuery: RegeocodeQuery
) {

    val lat = regeocodeQuery.point.latitude

    val lon = regeocodeQuery.point.longitude

}

/*
 * Copies the query point's latitude and longitude at construction, so the point must be non-null.
 */
package com.vivo.libmap.com.vivo.libmap.search

import com.amap.api.services.geocoder.RegeocodeQuery

class VRegeocodeQuery (private val regeocodeQuery: RegeocodeQuery) {
    val lat: Double = regeocodeQuery.point.latitude
    val lon: Double = regeocodeQuery.point.longitude
}

/*
 * Copies the formatted address and city from an AMap RegeocodeAddress at construction.
 */
package com.vivo.libmap.location

import com.amap.api.services.geocoder.RegeocodeAddress

class VRegeocodeAddress(
    private val regeocodeAddress: RegeocodeAddress
) {
    val address = regeocodeAddress.formatAddress
    val city = regeocodeAddress.city
}

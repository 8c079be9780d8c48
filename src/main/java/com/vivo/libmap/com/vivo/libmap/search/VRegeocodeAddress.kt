/*
 * Copies the formatted address and city out of an AMap RegeocodeAddress at construction.
 */
package com.vivo.libmap.com.vivo.libmap.search

import com.amap.api.services.geocoder.RegeocodeAddress

class VRegeocodeAddress(private val regeocodeAddress: RegeocodeAddress) {

    val address: String? = regeocodeAddress.formatAddress
    val city: String? = regeocodeAddress.city
}

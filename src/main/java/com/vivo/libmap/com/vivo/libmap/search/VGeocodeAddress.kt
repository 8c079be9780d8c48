/*
 * Holds one AMap GeocodeAddress and exposes none of its fields.
 */
package com.vivo.libmap.com.vivo.libmap.search

import com.amap.api.services.geocoder.GeocodeAddress

class VGeocodeAddress(private val geocodeAddress: GeocodeAddress)

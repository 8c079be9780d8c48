/*
 * Receives wrapped forward and reverse geocoding results along with AMap's status code.
 */
package com.vivo.libmap.com.vivo.libmap.search

interface VivoGeoCoderSearchCallBack {
    fun onGeocodeSearched(geoResult: VGeocodeResult?, code: Int)
    fun onRegeocodeSearched(result: VivoRegeocodeResult?, code: Int)
}

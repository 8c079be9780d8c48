/*
 * Wraps an AMap GeocodeSearch for forward lookups (address and city to coordinates) and reverse
 * lookups (coordinates to address), each in a blocking and an asynchronous form. Async results
 * reach the listener below, which wraps the raw AMap results in VGeocodeResult or
 * VivoRegeocodeResult and passes them to callBack with the status code. callBack must be assigned
 * before an async call, because its setter is what registers that listener on the search object.
 */
package com.vivo.libmap.com.vivo.libmap.search

import android.content.Context
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeAddress
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import kotlinx.coroutines.flow.MutableStateFlow

class VGeoCoderSearch (val context: Context?) {

    private var _callBack: VivoGeoCoderSearchCallBack? = null
    var callBack: VivoGeoCoderSearchCallBack?
        get() = _callBack
        set(value) {
            _callBack = value
            // Registers the listener on every assignment, including null; the listener reads
            // callBack when a result arrives, so clearing it silences later results.
            geocodeSearch?.setOnGeocodeSearchListener(listener)
        }

    private var geocodeSearch: GeocodeSearch? = GeocodeSearch(context)

    private val listener = object : GeocodeSearch.OnGeocodeSearchListener {
        override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
            // Wraps even a null result, so the callback receives a non-null wrapper whose getters
            // then return null.
            callBack?.onRegeocodeSearched(VivoRegeocodeResult(result), code)
        }

        override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {
            callBack?.onGeocodeSearched(VGeocodeResult(result), code)
        }
    }

    fun getFromLocationNameAsync(address: String, city: String): Unit? {
        return geocodeSearch?.getFromLocationNameAsyn(
            GeocodeQuery(address, city)
        )
    }

    @Throws(AMapException::class)
    fun getFromLocationName(address: String, city: String): List<GeocodeAddress>? {
        return geocodeSearch?.getFromLocationName(
            GeocodeQuery(address, city)
        )
    }

    /**
     * The radius and latLonType values go into the RegeocodeQuery unchanged; latLonType defaults
     * to GPS.
     */
    fun getFromLocationAsync(
        lat: Double,
        lon: Double,
        radius: Float,
        latLonType: String = GPS
    ): Unit? {
        return geocodeSearch?.getFromLocationAsyn(
            RegeocodeQuery(LatLonPoint(lat, lon), radius, latLonType)
        )
    }

    @Throws(AMapException::class)
    fun getFromLocation(
        lat: Double,
        lon: Double,
        radius: Float,
        latLonType: String = GPS
    ): com.vivo.libmap.com.vivo.libmap.search.VRegeocodeAddress? {
        return geocodeSearch?.getFromLocation(
            RegeocodeQuery(LatLonPoint(lat, lon), radius, latLonType)
        )?.let {
            com.vivo.libmap.com.vivo.libmap.search.VRegeocodeAddress(it)
        }
    }

    private val _stateFlow = MutableStateFlow<Any?>(null)
    val address: MutableStateFlow<Any?> = _stateFlow


    companion object {
        const val AMAP = "autonavi"
        const val GPS = "gps"
        const val EXTENSIONS_ALL = "all"
        const val EXTENSIONS_BASE = "base"
    }
}

/*
 * Wraps AMap's GeocodeSearch for forward geocoding (address and city to coordinates) and reverse
 * geocoding (coordinates to address). Synchronous calls return results directly. The Async calls
 * only start a query, and its answer reaches callBack through the private listener. Assigning
 * callBack is what registers that listener, so callBack must be set before an async call for the
 * answer to be delivered.
 */
package com.vivo.libmap.location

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
import kotlinx.coroutines.flow.StateFlow

class VivoGeoCoderSearch @Throws(AMapException::class) constructor(
    val context: Context?
) {
    /**
     * Created eagerly in the constructor, which is declared to throw AMapException.
     */
    private var geocodeSearch: GeocodeSearch? = GeocodeSearch(context)

    private val _stateFlow = MutableStateFlow<VRegeocodeAddress?>(null)

    val address: StateFlow<VRegeocodeAddress?> = _stateFlow

    var callBack: VivoGeoCoderSearchCallBack? = null
        set(value) {
            field = value
            // Registers the listener on every assignment, including null. The listener reads
            // callBack only when a result arrives, so a later reassignment still takes effect.
            geocodeSearch?.setOnGeocodeSearchListener(listener)
        }

    @Throws(AMapException::class)
    fun getFromLocationName(address: String, city: String): List<GeocodeAddress>? {
        val query = GeocodeQuery(address, city)
        return geocodeSearch?.getFromLocationName(query)
    }

    /**
     * Returns null if geocodeSearch is null and Unit once the query is started. The result comes
     * later through onGeocodeSearched.
     */
    fun getFromLocationNameAsync(address: String, city: String): Unit? {
        val query = GeocodeQuery(address, city)
        geocodeSearch?.getFromLocationNameAsyn(query) ?: return null
        return Unit
    }

    @Throws(AMapException::class)
    fun getFromLocation(
        lat: Double,
        lon: Double,
        radius: Float,
        latLonType: String
    ): VRegeocodeAddress? {
        // latLonType names the coordinate system of lat and lon, such as GPS or AMAP below; radius
        // is the search radius around the point.
        val query = RegeocodeQuery(
            LatLonPoint(
                lat,
                lon
            ), radius, latLonType
        )
        return geocodeSearch?.getFromLocation(query)?.let {
            VRegeocodeAddress(it)
        }
    }

    fun getFromLocationAsync(
        lat: Double,
        lon: Double,
        radius: Float,
        latLonType: String
    ): Unit? {
        val query = RegeocodeQuery(
            LatLonPoint(
                lat,
                lon
            ), radius, latLonType
        )
        geocodeSearch?.getFromLocationAsyn(query) ?: return null
        return Unit
    }

    private val listener = object : GeocodeSearch.OnGeocodeSearchListener {
        override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
            // A null result is still wrapped and forwarded, so callers must handle it inside the
            // wrapper along with code.
            callBack?.onRegeocodeSearched(VivoRegeocodeResult(result), code)
        }

        override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {
            callBack?.onGeocodeSearched(VGeocodeResult(result), code)
        }
    }

    companion object {
        const val GPS = "gps"
        const val AMAP = "autonavi"

        //逆地理编码,返回基本地址信息
        const val EXTENSIONS_BASE = "base"

        //逆地理编码,返回基本以及道路以及周边信息
        const val EXTENSIONS_ALL = "all"
    }
}

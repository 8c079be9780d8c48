/*
 * Runs asynchronous walking-route searches through AMap's RouteSearchV2 and forwards walking
 * results to searchListener wrapped in VWalkRouteResult. The AMap listener is attached once in
 * init. The bus, drive and ride callbacks are empty, so only walk results ever reach the caller.
 * calculateRoute builds the query from the lat and lng of two markers, and the result arrives
 * later on that listener.
 */
package com.vivo.libmap.com.vivo.libmap.search

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResultV2
import com.amap.api.services.route.DriveRouteResultV2
import com.amap.api.services.route.RideRouteResultV2
import com.amap.api.services.route.RouteSearchV2
import com.amap.api.services.route.WalkRouteResultV2
import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.mapview.VivoMarker

class VRouteSearch constructor(context: Context) {
    private val TAG: String = "VRouteSearch"
    private var _searchListener: VRouteSearchListener? = null
    var searchListener: VRouteSearchListener?
        get() = _searchListener
        set(value) {
            _searchListener = value
        }

    companion object{
        /**
         * The errorCode value for a successful AMap search; nothing in this class reads it.
         */
        const val CODE_AMAP_SUCCESS = 1000
    }

    private var routeSearch = RouteSearchV2(context)

    init {
        routeSearch.setRouteSearchListener(object : RouteSearchV2.OnRouteSearchListener{
            override fun onBusRouteSearched(result: BusRouteResultV2?, errorCode: Int) {
            }

            override fun onDriveRouteSearched(result: DriveRouteResultV2?, errorCode: Int) {
            }

            override fun onWalkRouteSearched(result: WalkRouteResultV2?, errorCode: Int) {
                LogUtils.debug(TAG, "onWalkRouteSearched errorCode :  $errorCode ")
                // A null result is dropped without notifying the listener, even when errorCode
                // reports a failure; only non-null results with at least one path are forwarded.
                if (result != null && !result.paths.isNullOrEmpty()) {
                    // Reads the backing field when the result arrives, so a listener set after
                    // calculateRoute still receives that result.
                    _searchListener?.onWalkRouteSearched(
                        VWalkRouteResult(result),
                        errorCode
                    )
                }
            }

            override fun onRideRouteSearched(result: RideRouteResultV2?, errorCode: Int) {
            }
        })
    }

    // 计算最简单导航路线
    fun calculateRoute(start: VivoMarker, end: VivoMarker) {
        LogUtils.debug(TAG, "calculateRoute")
        val ft = RouteSearchV2.FromAndTo(
            LatLonPoint(start.lat, start.lng),
            LatLonPoint(end.lat, end.lng)
        )
        val query = RouteSearchV2.WalkRouteQuery(ft)
        query.showFields = 16
        // Returns immediately; the outcome arrives on onWalkRouteSearched and is filtered there.
        routeSearch.calculateWalkRouteAsyn(query)
    }
}

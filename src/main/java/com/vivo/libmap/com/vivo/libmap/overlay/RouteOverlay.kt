package com.vivo.libmap.com.vivo.libmap.overlay

import android.graphics.Color
import com.amap.api.maps.model.LatLng
import com.vivo.libmap.mapview.VivoMapView
import com.vivo.libmap.mapview.VivoMarker

/**
 * A route drawn on a map between a start and an end marker: its line goes on the map with
 * addToMap and comes off with removeFromMap.
 */
open class RouteOverlay(
    protected val mapView: VivoMapView,
    private val startMarker: VivoMarker?,
    private val endMarker: VivoMarker?,
) {
    private var line: VivoMapView.Polyline? = null

    /** True while the route line is on the map. */
    val isShowPolyline: Boolean
        get() = line != null

    protected open val routeColor: Int = Color.rgb(0x45, 0x7B, 0xFF)

    protected open val routeWidth: Float
        get() = 6f * mapView.resources.displayMetrics.density

    fun getStartMarker(): VivoMarker? = startMarker

    fun getEndMarker(): VivoMarker? = endMarker

    /** The route's points in map coordinates. */
    protected open fun routePoints(): List<LatLng> = listOfNotNull(
        startMarker?.let { LatLng(it.lat, it.lng) },
        endMarker?.let { LatLng(it.lat, it.lng) },
    )

    fun addToMap() {
        // Removing first keeps at most one line per overlay when addToMap is called again.
        removeFromMap()
        val points = routePoints()
        // With fewer than two points, such as when a marker is missing, nothing is drawn and
        // isShowPolyline stays false.
        if (points.size >= 2) {
            line = mapView.addPolyline(points, routeColor, routeWidth)
        }
    }

    fun removeFromMap() {
        line?.let { mapView.removePolyline(it) }
        line = null
    }
}

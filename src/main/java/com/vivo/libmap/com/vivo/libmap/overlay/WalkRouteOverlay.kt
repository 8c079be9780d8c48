package com.vivo.libmap.com.vivo.libmap.overlay

import com.amap.api.maps.model.LatLng
import com.vivo.libmap.com.vivo.libmap.search.VWalkRouteResult
import com.vivo.libmap.mapview.VivoMapView
import com.vivo.libmap.mapview.VivoMarker

/** The walking route of a route search, drawn step by step between its two markers. */
class WalkRouteOverlay(
    mapView: VivoMapView,
    private val result: VWalkRouteResult,
    start: VivoMarker?,
    end: VivoMarker?,
) : RouteOverlay(mapView, start, end) {

    /** Walking distance in metres. */
    val distance: Float
        get() = result.workPath.distance

    /** Walking time in seconds. */
    val duration: Long
        get() = result.workPath.duration

    // The search works on the markers' map coordinates, so its points draw as they are.
    override fun routePoints(): List<LatLng> =
        result.workPath.steps.flatMap { step -> step.polyline.map { LatLng(it.latitude, it.longitude) } }
            .ifEmpty { super.routePoints() }
}

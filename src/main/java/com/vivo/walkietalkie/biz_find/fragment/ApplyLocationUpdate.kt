package com.vivo.walkietalkie.biz_find.fragment

import com.vivo.libmap.location.VivoMapLocation

/**
 * Applies a location update to the map. Runs on the main thread.
 */
internal fun DiscoverFragment.applyLocationUpdate(location: VivoMapLocation?) {
    // Read before setCenterPosition so the first-fix check sees the previous location.
    val last = mapController?.lastLocation
    // Only the first usable fix (the map had no usable location before)
    // is moved with `true`, and only once per location controller.
    val firstDelivery = (last == null || !last.isAvailable()) &&
        location != null && location.isAvailable()
    mapController?.setCenterPosition(location)
    // The flag is set before moving, so later fixes take the `false` branch even when the previous
    // location was unusable.
    if (firstDelivery && locationController?.registered == false) {
        locationController?.registered = true
        mapController?.moveToLocation(location, true)
    } else {
        mapController?.moveToLocation(location, false)
    }
}

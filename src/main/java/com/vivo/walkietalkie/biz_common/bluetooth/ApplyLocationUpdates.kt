/*
 * Starts or stops passive location updates; the location manager itself is passed as the listener,
 * so the same object that is registered is later removed.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import androidx.core.content.ContextCompat

internal fun BluetoothOperator.applyLocationUpdates(enabled: Boolean) {
    if (enabled) {
        val manager = locationManager
        val application = manager.application
        // Passive updates are only requested while a location permission is granted
        if (ContextCompat.checkSelfPermission(application, "android.permission.ACCESS_FINE_LOCATION") == 0 ||
            ContextCompat.checkSelfPermission(application, "android.permission.ACCESS_COARSE_LOCATION") == 0
        ) {
            // Asks for at most one fix per 1000 ms, with no minimum distance.
            manager.locationService().requestLocationUpdates("passive", 1000L, 0.0f, manager)
        }
    } else {
        val manager = locationManager
        manager.locationService().removeUpdates(manager)
    }
}

/*
 * Adapts the platform's one-shot getCurrentLocation result to a LocationListener: each call to
 * accept hands exactly one location to the listener, which is the delivered fix, else the fused
 * provider's last known location, else a placeholder.
 */
package com.vivo.walkietalkie.biz_common.location

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import java.util.function.Consumer

class CurrentLocationCallback(
    private val owner: VLocationManager,
    private val listener: LocationListener
) : Consumer<Location?> {
    override fun accept(location: Location?) {
        if (location == null) {
            val lastKnown = owner.locationManager.getLastKnownLocation(LocationManager.FUSED_PROVIDER)
            if (lastKnown == null) {
                // Only altitude and latitude are set to 1000.0 here; longitude keeps the default
                // of a new Location.
                val default = Location(LocationManager.FUSED_PROVIDER)
                default.altitude = 1000.0
                default.latitude = 1000.0
                listener.onLocationChanged(default)
            } else {
                listener.onLocationChanged(lastKnown)
            }
        } else {
            listener.onLocationChanged(location)
        }
    }
}

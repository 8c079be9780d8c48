/*
 * Forwards each fix by type code: type 0 hands it to the wrapped OwnerProcessLocationRegister. Any
 * other type treats the target as a VLocationManager, ignores the fix, and only checks how long
 * real-time tracking has run.
 */
package com.vivo.walkietalkie.biz_common.location

import android.location.Location
import android.location.LocationListener

class LocationListenerWrapper(
    private val target: LocationListener, private val type: Int
) : LocationListener {
    override fun onLocationChanged(location: Location) {
        when (type) {
            0 -> (target as OwnerProcessLocationRegister).onLocationChanged(location)
            else -> (target as VLocationManager).apply {
                // Stops real-time tracking once the last attempt is over 7,200,000 ms (two hours)
                // old; a lastAttemptTime of 0 never stops it.
                if (lastAttemptTime != 0L && System.currentTimeMillis() - lastAttemptTime > 7_200_000) stopLocationRealTime()
            }
        }
    }
}

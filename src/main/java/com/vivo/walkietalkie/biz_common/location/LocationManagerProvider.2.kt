package com.vivo.walkietalkie.biz_common.location

import android.content.Context
import android.location.LocationManager

import services.ViewFinder

/**
 * Uses ViewFinder.locationManager when set, else the system service; the cast fails if that
 * service is absent.
 */
object LocationManagerProvider : () -> LocationManager {
    override operator fun invoke(): LocationManager =
        ViewFinder.locationManager
            ?: ViewFinder.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
}

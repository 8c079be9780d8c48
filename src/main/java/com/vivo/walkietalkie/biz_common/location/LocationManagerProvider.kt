/*
 * Supplies location managers as zero-argument functions: an instance returns the VLocationManager
 * from the owner's application container, or null if there is no context or the application is not
 * a BaseApplication; the companion returns ViewFinder's LocationManager, or else the system
 * service.
 */
package com.vivo.walkietalkie.biz_common.location

import android.content.Context
import android.location.LocationManager
import com.vivo.walkietalkie.biz_common.BaseApplication

import app.util.ViewFinder

class LocationManagerProvider(private val owner : OwnerLocationListener): () -> VLocationManager? {
    override fun invoke(): VLocationManager? {
        return ((owner.context?.applicationContext) as? BaseApplication)?.appContainer?.vLocationManager()
    }

    companion object : () -> LocationManager {
        override operator fun invoke(): LocationManager =
            ViewFinder.locationManager
                ?: ViewFinder.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
}

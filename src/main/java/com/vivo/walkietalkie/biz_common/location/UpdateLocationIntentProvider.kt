/*
 * Builds the immutable broadcast PendingIntent for the location-update action, with request code
 * 0, that the alarm scheduled in startOnceLocationUpdates fires.
 */
package com.vivo.walkietalkie.biz_common.location

import android.app.PendingIntent
import android.content.Intent

class UpdateLocationIntentProvider(private val manager: VLocationManager) : () -> PendingIntent {
    override operator fun invoke(): PendingIntent {
        return PendingIntent.getBroadcast(
            manager.application,
            0,
            Intent("com.vivo.walkietalkie.action.LOCATION_UPDATE"),
            PendingIntent.FLAG_IMMUTABLE
        )
    }
}

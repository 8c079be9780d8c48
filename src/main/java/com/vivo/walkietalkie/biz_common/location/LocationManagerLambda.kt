/*
 * Supplies the location manager from the application's container, yielding null rather than
 * throwing when the application isn't a BaseApplication.
 */
package com.vivo.walkietalkie.biz_common.location

import android.app.Application
import com.vivo.walkietalkie.biz_common.BaseApplication

class LocationManagerLambda(private val application: Application) : () -> VLocationManager? {
    override fun invoke(): VLocationManager? {
        return (application as? BaseApplication)?.appContainer?.locationManager
    }
}

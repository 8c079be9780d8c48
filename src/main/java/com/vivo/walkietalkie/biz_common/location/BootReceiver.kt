package com.vivo.walkietalkie.biz_common.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.BaseApplication

/**
 * Target of the location alarm VLocationManager sets: each alarm asks for one more fix.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        LogUtils.d("BootReceiver", "onReceive ${intent.action}")
        val application = context.applicationContext as? BaseApplication ?: return
        application.appContainer.locationManager.startOnceLocationUpdates()
    }
}

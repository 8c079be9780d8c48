package com.vivo.walkietalkie.biz_common.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vivo.walkietalkie.biz_common.BaseApplication

/**
 * Registered by the foreground service while "intercom when screen off" is on: the screen going
 * off and coming back (or being unlocked) become the system state's screenOff flag.
 */
class ScreenOffIntercomBR : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Throws ClassCastException if the application object is not a BaseApplication.
        val systemStateManager = (context.applicationContext as BaseApplication).appContainer.systemStateManager
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> systemStateManager.changeScreenOffStatus(true)
            // Unlocking can follow screen-on, so false may arrive twice in a row. Other actions
            // are ignored.
            Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT -> systemStateManager.changeScreenOffStatus(false)
        }
    }
}

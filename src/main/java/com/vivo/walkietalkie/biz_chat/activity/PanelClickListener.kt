package com.vivo.walkietalkie.biz_chat.activity

import android.view.View

/**
 * Clicks on the intercom panel: mode 0 moves the map back to the current location, other modes go home.
 */
internal class PanelClickListener(private val activity: IntercomPanelActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Nothing happens before the map controller exists.
                activity.mapController?.run {
                    mapView.backToLocation()
                    // Following is turned off after the one-time recenter, so the map does not
                    // keep tracking later location updates.
                    followLocation = false
                }
            }
            else -> {
                activity.goHomeAndFinish()
            }
        }
    }

}

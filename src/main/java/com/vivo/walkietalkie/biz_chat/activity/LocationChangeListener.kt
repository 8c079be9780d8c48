/*
 * Turns an available location into a refresh of the map's owner location and of the location
 * helper's network state.
 */
package com.vivo.walkietalkie.biz_chat.activity

import com.vivo.walkietalkie.biz_chat.viewmodel.LocationWithNetwork

/**
 * Listener for location info
 *
 */
internal class LocationChangeListener(private val activity: IntercomPanelActivity) :
    (LocationWithNetwork) -> Unit {
    override fun invoke(result: LocationWithNetwork) {
        val vivoLocation = result.location
        if (vivoLocation != null && vivoLocation.isAvailable()) {
            activity.locationHelper.let {
                val netState = result.netState
                // Refreshes only when there is no helper, the network state has changed, or
                // registeredAt is zero. With a null helper, owner location is still enabled but
                // the helper steps are skipped.
                if (it == null || it.lastNetWorkState != netState || it.registeredAt == 0L) {

                    activity.mapController?.enableOwnerLocation(true)
                    activity.locationHelper?.registeredAt = System.currentTimeMillis()
                    activity.locationHelper?.unregisterListener()
                    activity.locationHelper?.updateNetworkState(netState)
                }
            }
        }
    }

}

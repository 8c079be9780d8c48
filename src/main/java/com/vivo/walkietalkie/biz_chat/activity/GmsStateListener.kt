/*
 * Sets the map view's GMS flag, doing nothing while the map controller or its view is null.
 */
package com.vivo.walkietalkie.biz_chat.activity

/**
 * gms状态监听
 *
 */
internal class GmsStateListener(private val activity: IntercomPanelActivity) :
    (Boolean) -> Unit {


    override fun invoke(isGms: Boolean) {
        activity.mapController?.mapView?.setEnableGms(isGms)
    }
}

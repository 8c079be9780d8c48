/*
 * Forwards the owner-bottom flag to the map controller, doing nothing while that controller is
 * null.
 */
package com.vivo.walkietalkie.biz_chat.activity

/**
 * Listener for OwnerBottom
 */
internal class OwnerBottomListener(private val activity: IntercomPanelActivity) : (Boolean) -> Unit {
    override fun invoke(isBottom: Boolean) {
        activity.mapController?.setOwnerBottom(isBottom)
    }

}

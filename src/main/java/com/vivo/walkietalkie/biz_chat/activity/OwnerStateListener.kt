package com.vivo.walkietalkie.biz_chat.activity

import com.vivo.libbase.log.LogUtils

/**
 * Listener for owner state
 *
 */
internal class OwnerStateListener(private val activity: IntercomPanelActivity) :
    (Int) -> Unit {
    /**
     * Returns early when the map controller is absent.
     */
    override fun invoke(state: Int) {
        val controller = activity.mapController ?: return
        LogUtils.d("MapController", "updateOwnerState : $state")
        // The map controller redraws the owner marker from its template: state 0 gives text
        // colour -2, any other value -1.
        controller.updateOwnerInfo(state)
    }

}

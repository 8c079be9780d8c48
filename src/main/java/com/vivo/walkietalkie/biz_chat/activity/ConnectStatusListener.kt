/*
 * Shows a non-null connect status in the menu view, and also on the map marker for the first
 * position when there is one.
 */
package com.vivo.walkietalkie.biz_chat.activity

import com.vivo.walkietalkie.biz_common.data.ConnectStatus
import com.vivo.walkietalkie.biz_common.data.UserViewData

/**
 * Listener for connect status
 *
 */
internal class ConnectStatusListener(private val activity: IntercomPanelActivity) :
    (ConnectStatus?) -> Unit {
    override fun invoke(status: ConnectStatus?) {
        var uViewData: UserViewData
        status?.let {
            activity.binding.menuView.setConnectStatus(it)
            // A copy of the first position that carries the new connect state goes to
            // updateMarkerList.
            activity.mapController?.firstPosition?.let { position ->
                uViewData = position.copy(deviceConnectState = it.connectStatus)
                activity.mapController?.updateMarkerList(uViewData)
            }
        }
    }

}

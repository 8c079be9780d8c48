/*
 * Sends every location change, null included, to the activity's menu view as its address.
 */
package com.vivo.walkietalkie.biz_chat.activity

import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo

/**
 * Listener for address changes
 *
 */
internal class AddressListener(private val activity: IntercomPanelActivity) :
    (LocationChangeInfo?) -> Unit {
    override fun invoke(data: LocationChangeInfo?) {
        activity.binding.menuView.setAddress(data)
    }

}

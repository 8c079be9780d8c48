package com.vivo.walkietalkie.biz_setting.offlinemap

import com.vivo.libmap.com.vivo.libmap.entry.VMapCity
import com.vivo.libmap.com.vivo.libmap.mapview.CHECKUPDATES
import com.vivo.libmap.com.vivo.libmap.mapview.EXCEPTION_NETWORK_LOADING
import com.vivo.libmap.com.vivo.libmap.mapview.LOADING
import com.vivo.libmap.com.vivo.libmap.mapview.PAUSE
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineCallBackType

/**
 * Tap handler for one row of the downloads tab: delete removes the city, otherwise the city's
 * state when the row was built picks pause or download.
 */
class DCTranslateCallback(private val viewModel: DCViewModel, private val city: VMapCity?) :
    (String, OfflineCallBackType) -> Unit {
    override fun invoke(cityName: String, type: OfflineCallBackType) {
        // Delete goes by name, whatever the city's state.
        if (type == OfflineCallBackType.DELETE) {
            viewModel.offlineManager.removeByName(cityName)
        } else {
            // This is the state captured when the row was built, not the state at tap time. A null
            // city, or any other state such as SUCCESS, leaves the tap with no effect.
            when (city?.state) {
                LOADING -> viewModel.offlineManager.pauseByName(cityName)
                CHECKUPDATES, PAUSE, EXCEPTION_NETWORK_LOADING -> viewModel.offlineManager.downloadCity(cityName)
            }
        }
    }
}

/*
 * Starts a download of the named city through the view model's offline manager, whatever callback
 * type arrives.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import com.vivo.walkietalkie.biz_common.offlinemap.OfflineCallBackType

class OfflineMapCityListCallback(private val viewModel: VCityListViewModel) : (String, OfflineCallBackType) -> Unit {
    override fun invoke(mapCity: String, type: OfflineCallBackType) {
        viewModel.offlineManager.downloadCity(mapCity)
    }
}

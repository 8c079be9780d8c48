/*
 * Handles the action for one city list entry: DELETE removes the city's offline data by name, and
 * any other type flips its download between running and paused using the city captured at
 * construction.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import com.vivo.libmap.com.vivo.libmap.entry.VMapCity
import com.vivo.libmap.com.vivo.libmap.mapview.CHECKUPDATES
import com.vivo.libmap.com.vivo.libmap.mapview.EXCEPTION_NETWORK_LOADING
import com.vivo.libmap.com.vivo.libmap.mapview.LOADING
import com.vivo.libmap.com.vivo.libmap.mapview.PAUSE
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineCallBackType

class OfflineMapCityListEntryCallback(private val viewModel: VCityListViewModel, private val city: VMapCity?) :
        (String, OfflineCallBackType) -> Unit {
    override fun invoke(cityName: String, type: OfflineCallBackType) {
        if (type == OfflineCallBackType.DELETE){
            viewModel.offlineManager.removeByName(cityName)
        }else {
            // The snapshot can be stale. LOADING leads to pauseByName; CHECKUPDATES, PAUSE and
            // EXCEPTION_NETWORK_LOADING lead to downloadCity; a null city or another state is
            // ignored.
            when (city?.state) {
                LOADING -> {
                    viewModel.offlineManager.pauseByName(cityName)
                }

                CHECKUPDATES, PAUSE, EXCEPTION_NETWORK_LOADING -> {
                    viewModel.offlineManager.downloadCity(cityName)
                }
            }

        }
    }
}

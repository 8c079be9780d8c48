/*
 * Handles the action for one offline map entry through OfflineMapViewModel: DELETE removes the
 * named city, and any other type pauses or resumes its download according to the entry captured at
 * construction.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import com.vivo.libmap.com.vivo.libmap.entry.VMapCity
import com.vivo.libmap.com.vivo.libmap.mapview.CHECKUPDATES
import com.vivo.libmap.com.vivo.libmap.mapview.EXCEPTION_NETWORK_LOADING
import com.vivo.libmap.com.vivo.libmap.mapview.LOADING
import com.vivo.libmap.com.vivo.libmap.mapview.PAUSE
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineCallBackType

class OfflineMapViewModelCallback(private val viewModel: OfflineMapViewModel, private val offlineMapEntry: VMapCity?) : (String,
        OfflineCallBackType) ->
Unit {
    override fun invoke(cityName: String, type: OfflineCallBackType) {
        if (type == OfflineCallBackType.DELETE){
            viewModel.offlineManager.removeByName(cityName)
        }else {
            // The captured entry may be out of date. LOADING pauses; CHECKUPDATES, PAUSE and
            // EXCEPTION_NETWORK_LOADING start the download; a null entry or another state does
            // nothing.
            when (offlineMapEntry?.state) {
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

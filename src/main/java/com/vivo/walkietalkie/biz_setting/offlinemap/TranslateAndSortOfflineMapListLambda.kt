/*
 * Per-city click handler for the offline map list. The time and city name it debounces on are
 * stored on DCViewModel, so all handlers sharing one view model debounce against each other.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import com.vivo.libmap.com.vivo.libmap.entry.VMapCity
import com.vivo.libmap.com.vivo.libmap.mapview.CHECKUPDATES
import com.vivo.libmap.com.vivo.libmap.mapview.EXCEPTION_NETWORK_LOADING
import com.vivo.libmap.com.vivo.libmap.mapview.LOADING
import com.vivo.libmap.com.vivo.libmap.mapview.PAUSE
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineCallBackType

/**
 * Handles offline map callbacks: deletes the city, or toggles its download
 * (pause while loading, resume otherwise), ignoring repeated clicks on the same
 * city within 500 ms.
 */
internal class TranslateAndSortOfflineMapListLambda(
    private val viewModel: DCViewModel,
    private val offlineMapEntry: VMapCity?
) : (String, OfflineCallBackType) -> Unit {
    override operator fun invoke(cityName: String, type: OfflineCallBackType) {
        if (OfflineCallBackType.DELETE == type) {
            // Deletion skips the debounce and leaves lastUpdateTime and searchKeyword unchanged.
            viewModel.offlineManager.removeByName(cityName)
        } else {
            val nowTime = System.currentTimeMillis()

            // A click on a city other than the last one acted on is handled at once, with no time
            // check.
            if (viewModel.searchKeyword != cityName) {
                // The state comes from the entry captured when this handler was built, not from
                // the manager; a null entry or any other state matches no branch and does nothing.
                val offlineState: Int? = offlineMapEntry?.state
                when (offlineState) {
                    LOADING -> {
                        //正在加载 进入暂停状态
                        viewModel.offlineManager.pauseByName(cityName)
                    }

                    CHECKUPDATES, PAUSE, EXCEPTION_NETWORK_LOADING -> {
                        viewModel.offlineManager.downloadCity(cityName)
                    }

                    else -> {

                    }
                }
                // These fields are set even when no branch ran, so a no-op click still opens a 500
                // ms window for this city.
                viewModel.lastUpdateTime = nowTime
                viewModel.searchKeyword = cityName
            } else {
                // Strictly greater than 500: with lastUpdateTime 1000, a click at 1400 is dropped
                // and the stamp stays 1000, while one at 1600 runs and resets it.
                if (nowTime - viewModel.lastUpdateTime > 500) {
                    val offlineState: Int? = offlineMapEntry?.state
                    when (offlineState) {
                        LOADING -> {
                            //正在加载 进入暂停状态
                            viewModel.offlineManager.pauseByName(cityName)
                        }

                        CHECKUPDATES, PAUSE, EXCEPTION_NETWORK_LOADING -> {
                            viewModel.offlineManager.downloadCity(cityName)
                        }

                        else -> {

                        }
                    }
                    viewModel.lastUpdateTime = nowTime
                    viewModel.searchKeyword = cityName
                }
            }
        }
    }

}

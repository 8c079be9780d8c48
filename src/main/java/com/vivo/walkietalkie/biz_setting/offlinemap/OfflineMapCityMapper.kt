/*
 * Converts each list of VMapCity from the offline manager into OfflineMapCity rows for DCViewModel
 * and forwards the finished list to the downstream collector.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.com.vivo.libmap.entry.VMapCity
import com.vivo.libmap.com.vivo.libmap.mapview.CHECKUPDATES
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import kotlinx.coroutines.flow.FlowCollector

class OfflineMapCityMapper(private val upstream: FlowCollector<List<OfflineMapCity>>,
    private val viewModel: DCViewModel): FlowCollector<List<VMapCity?>?> {
    override suspend fun emit(value: List<VMapCity?>?) {
        LogUtils.d("DCViewModel", "translateAndSortOfflineMapList index : $value ")
        val offlineMapCities = mutableListOf<OfflineMapCity>()
        // A null or empty input still emits an empty list, so observers see the cleared state.
        if (!value.isNullOrEmpty()) {
            // Null entries or fields fall back to an empty name, CHECKUPDATES, zero progress and
            // zero size; size is divided by 1024*1024, so 5242880 becomes 5.0. Each row gets a
            // callback bound to its own city.
            value.forEach { city ->
                offlineMapCities.add(
                    OfflineMapCity(
                        city?.city?.name ?: "",
                        city?.state ?: CHECKUPDATES,
                        city?.completedCode ?: 0,
                        (city?.size?.toFloat() ?: 0f) / (1024 * 1024),
                        DCTranslateCallback(viewModel, city),
                    ),
                )
            }
        }
        // Emitted once per input list, after every row is built, so observers never see a partial
        // list.
        upstream.emit(offlineMapCities)
    }
}

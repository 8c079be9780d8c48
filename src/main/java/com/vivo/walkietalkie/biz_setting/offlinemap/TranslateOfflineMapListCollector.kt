/*
 * Each city list from the offline manager is turned into OfflineMapCity display items and sent
 * downstream as a new list, one output per input. A null or empty input gives an empty list. A
 * null entry still gives an item with an empty name, CHECKUPDATES state, zero progress and zero
 * size.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.com.vivo.libmap.entry.VMapCity
import com.vivo.libmap.com.vivo.libmap.mapview.CHECKUPDATES
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import kotlinx.coroutines.flow.FlowCollector

class TranslateOfflineMapListCollector(
    val downstream: FlowCollector<List<OfflineMapCity>>,
    val viewModel: OfflineMapViewModel,
) : FlowCollector<List<VMapCity?>?> {
    override suspend fun emit(value: List<VMapCity?>?) {
        LogUtils.debug(viewModel.logTag, "translateAndSortOfflineMapList index : $value ")
        val offlineMapList = mutableListOf<OfflineMapCity>()

        value?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, offlineMapEntry ->
            LogUtils.debug(
                viewModel.logTag,
                "translateAndSortOfflineMapList index : $index offlineMapEntry :  ${offlineMapEntry?.city}",
            )
            // Sizes are divided by 1048576, so 52428800 bytes shows as 50.0.
            offlineMapList.add(
                OfflineMapCity(
                    name = offlineMapEntry?.city?.name?.orEmpty().orEmpty(),
                    state = offlineMapEntry?.state ?: CHECKUPDATES,
                    progress = offlineMapEntry?.completedCode ?: 0,
                    // bytes to MB
                    size = (offlineMapEntry?.size?.toFloat() ?: 0f) / 1048576,
                    // Delete removes the city; otherwise its state picks pause or download.
                    callback = OfflineMapViewModelCallback(viewModel, offlineMapEntry),
                ),
            )
        }
        // An empty list is emitted too, so observers see earlier results cleared.
        downstream.emit(offlineMapList)
    }
}

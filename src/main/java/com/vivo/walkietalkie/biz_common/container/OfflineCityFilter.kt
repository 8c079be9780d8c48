/*
 * Checks each collected city name against MapUtils' offline list and logs both. It forwards the
 * name unchanged only when the name is non-null and either no offline list exists or the list
 * lacks it.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.utils.MapUtils
import kotlinx.coroutines.flow.FlowCollector

internal class OfflineCityFilter(
    private val upstream: FlowCollector<String?>,
    private val appContainer: AppContainer
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val list = MapUtils.getOfflineList()
        LogUtils.d("AppContainer", "needCity city:$value offlines:$list")
        // Cities already in the offline list are passed on as null
        val newValue = if (value != null && (list == null || !list.contains(value))) {
            value
        } else null
        upstream.emit(newValue)
    }
}

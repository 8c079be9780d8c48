/*
 * A flow collector that passes each received province list through translateAndSortOfflineMapList
 * with 0 and emits the result upstream, using unchecked casts.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import com.vivo.libmap.com.vivo.libmap.entry.VMapProvince
import kotlinx.coroutines.flow.FlowCollector

  class VCityListViewModelMapCollector<T, R>(
      val upstream: FlowCollector<T?>,
      val mapper : VCityListViewModel
) : FlowCollector<R?>{
    override suspend fun emit(value: R?) {
        val mappedValue = this.mapper.translateAndSortOfflineMapList(value as List<VMapProvince?>?, 0)
        upstream.emit(mappedValue as T?)
    }
}

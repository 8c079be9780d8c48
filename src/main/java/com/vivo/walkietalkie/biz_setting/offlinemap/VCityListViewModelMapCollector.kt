package com.vivo.walkietalkie.biz_setting.offlinemap

import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import kotlinx.coroutines.flow.FlowCollector

  class VCityListViewModelMapCollector<T, R>(
      val upstream: FlowCollector<T?>,
      val mapper : VCityListViewModel
) : FlowCollector<R?>{
    override suspend fun emit(value: R?) {
        // Sorts and translates each emitted list before passing it on. A null or non-list value
        // fails this cast.
        val mappedValue = VCityListViewModel.translateAndSortOfflineMapList(this.mapper, value as List<OfflineMapCity>, 0)
        upstream.emit(mappedValue as T?)
    }
}

/*
 * Wraps the offline manager's downloaded-city stream as LiveData of OfflineMapCity rows; each list
 * the manager emits goes through OfflineMapCityMapper, which converts it and re-emits it into the
 * flow behind downloadedCities.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.vivo.libmap.com.vivo.libmap.entry.VMapCity
import com.vivo.libmap.com.vivo.libmap.mapview.VOfflineManager
import com.vivo.walkietalkie.biz_common.offlinemap.OfflineMapCity
import kotlinx.coroutines.flow.flow

class DCViewModel(val offlineManager: VOfflineManager, specialCities: List<VMapCity>) :
    ViewModel() {
    companion object {
        /**
         * Ignores modelClass and always builds a DCViewModel from MapUtils' offline manager with
         * no special cities, so the unchecked cast holds only when a DCViewModel is requested.
         */
        val viewModelFactory: ViewModelProvider.Factory =
                object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            DCViewModel(com.vivo.libmap.utils.MapUtils.getOfflineManager(), emptyList()) as T
                }
    }
    // 对外暴露的数据流对象
    val downloadedCities: LiveData<List<OfflineMapCity>>
    init {
        val offlineDownloadedCities = offlineManager.offlineDownloadedCities
        downloadedCities =
                flow<List<OfflineMapCity>> {
                    // The mapper gets this builder's collector as upstream, so converted lists are
                    // emitted in the same coroutine; asLiveData starts collecting once the
                    // LiveData gains an active observer.
                    offlineDownloadedCities.collect(OfflineMapCityMapper(this, this@DCViewModel))
                }
                        .asLiveData()
    }

    var searchKeyword: String = ""
    var lastUpdateTime = 0L
}

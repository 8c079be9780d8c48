package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.w0_2
import androidx.slidingpanelayout.widget.b_2

import com.vivo.libmap.com.vivo.libmap.mapview.VOfflineManager
import com.vivo.walkietalkie.biz_common.container.OfflineMapProvider

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class OfflineMapViewModel(
    val offlineManager: VOfflineManager,
    offlineMapProvider: OfflineMapProvider,
) : ViewModel() {
    var searchKeyword: String? = null

    val logTag = "VOfflineMapViewModel"

    /**
     * -1 means no search is active.
     */
    val searchStateFlow = MutableStateFlow(-1)

    // true when only the mobile network is available
    val mobileNetFlow = WrappedFlow(offlineMapProvider.systemStateManager.observeSystemState())

    val citiesLive = b_2(8, offlineManager.offlineCities, this).asLiveData()

    val searchState = searchStateFlow.asLiveData()

    /**
     * Searching with an empty keyword when the ViewModel is cleared resets the manager's search
     * state.
     */
    override fun onCleared() {
        offlineManager.searchCities("")
    }

    fun updateSearchState(state: Int) {
        // Emits on viewModelScope, so a call made after the ViewModel is cleared is dropped.
        viewModelScope.launch {
            searchStateFlow.emit(state)
        }
    }

    // 暂停正在下载的地图
    fun pauseAllDownloads() {
        offlineManager.downloadingCities?.forEach {
            // Null or empty names are skipped, so pauseByName only ever gets a real city name.
            if (it == null || it.length <= 0) {
                return@forEach
            }
            offlineManager.pauseByName(it)
        }
    }

    companion object {
        @JvmField
        val factory = w0_2(13)
    }
}

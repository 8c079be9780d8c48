/*
 * The view model holds the offline map screen's state as LiveData: a search state number, a flag
 * for when only the mobile network is available, and the current city search results. Results come
 * from the offline manager's city flow. TranslateOfflineMapListCollector turns them into display
 * items whose callbacks point back at this view model. The Factory builds the view model from the
 * map library's offline manager and the application's system state manager.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.vivo.libmap.utils.MapUtils
import com.vivo.walkietalkie.biz_common.BaseApplication

import com.vivo.libmap.com.vivo.libmap.mapview.VOfflineManager
import com.vivo.walkietalkie.biz_common.container.OfflineMapProvider

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class OfflineMapViewModel(
    val offlineManager: VOfflineManager,
    offlineMapProvider: OfflineMapProvider,
) : ViewModel() {
    var searchKeyword: String? = null

    val logTag = "VOfflineMapViewModel"

    /**
     * Starts at -1; updateSearchState changes it, and searchState gives the latest value to each
     * new observer.
     */
    val searchStateFlow = MutableStateFlow(-1)

    // true when only the mobile network is available
    val mobileNetFlow = WrappedFlow(offlineMapProvider.systemStateManager.stateFlowView)

    /** The searched cities, translated for the list (sizes in MB, a tap downloads). */
    val offlineCities = flow {
        // Each list the manager emits becomes one translated list on this flow; the LiveData
        // collects only while it has an active observer.
        offlineManager.offlineCities.collect(TranslateOfflineMapListCollector(this, this@OfflineMapViewModel))
    }.asLiveData()

    /** True while only the mobile network is available: the screen then warns before downloading. */
    val uiEvent = mobileNetFlow.asLiveData()

    val searchState = searchStateFlow.asLiveData()

    override fun onCleared() {
        offlineManager.searchCities("")
    }

    fun updateSearchState(state: Int) {
        // Launching in viewModelScope drops updates requested after the view model is cleared,
        // because that scope is cancelled then.
        viewModelScope.launch {
            searchStateFlow.emit(state)
        }
    }

    // 暂停正在下载的地图
    fun pauseAllDownloads() {
        offlineManager.downloadingCities?.forEach {
            // Null or empty names are skipped; every other downloading city is paused by its name.
            if (it == null || it.length <= 0) {
                return@forEach
            }
            offlineManager.pauseByName(it)
        }
    }

    companion object {
        @JvmField
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // The cast throws if the application is not a BaseApplication.
                val application = this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as BaseApplication
                OfflineMapViewModel(
                    MapUtils.getOfflineManager(),
                    OfflineMapProvider(application.appContainer.systemStateManager)
                )
            }
        }
    }
}

/*
 * Turns the system-state stream from SystemInfoProvider into a LiveData of whether a connection is
 * active, using BooleanFlowCollector to map each state.
 */
package com.vivo.walkietalkie.biz_common.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.ScreenViewModelFactory
import com.vivo.walkietalkie.biz_common.container.SystemInfoProvider
import kotlinx.coroutines.flow.flow

class AboutWebViewViewModel(
    aboutWebViewInfoProvider: SystemInfoProvider
) : ViewModel() {

    // Maps each system state to a Boolean
    private val webViewInfo = flow {
        // The upstream is only collected once liveData gains an active observer, because
        // asLiveData starts the flow lazily.
        aboutWebViewInfoProvider.observeEvents().collect(BooleanFlowCollector(this))
    }

    val liveData: LiveData<Boolean> = webViewInfo.asLiveData()

    companion object {
        // Shared factory used when obtaining this view model.
        val factory: ScreenViewModelFactory = ScreenViewModelFactory(6)
    }
}

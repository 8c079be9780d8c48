package com.vivo.walkietalkie.biz_common.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.w0_2
import com.vivo.walkietalkie.biz_chat.viewmodel.MappingFlow
import com.vivo.walkietalkie.biz_common.container.SystemInfoProvider
import app.listeners.AnimationSessionHolder

/**
 * The holder's target must be a SystemInfoProvider, or the cast throws ClassCastException.
 */
class AboutWebViewViewModel(
    aboutWebViewInfoProvider: AnimationSessionHolder
) : ViewModel() {

    // Maps each system state to a Boolean
    private val webViewInfo = MappingFlow(
        (aboutWebViewInfoProvider.target as SystemInfoProvider).observeEvents(),
        10
    )

    /**
     * Through asLiveData, the flow is collected only while the LiveData has active observers.
     */
    val liveData: LiveData<Boolean> = webViewInfo.asLiveData()

    companion object {
        val factory: w0_2 = w0_2(6)
    }
}

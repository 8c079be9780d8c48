/*
 * Feeds the id-keyed stream, as a StateFlow, to DataCollector tagged 1; it never returns normally,
 * as StateFlow collection never ends.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.stateIn

internal suspend fun IntercomPanelViewModel.observerConnectStatus(viewModelScope: CoroutineScope,deviceId : String){
            _queueBinder.observeById(deviceId)
                .stateIn(viewModelScope)
                .collect(DataCollector(this, 1))
}

/*
 * Feeds observeFor's stream for a possibly null id, as a StateFlow, to DataCollector tagged 2; it
 * never returns normally while collecting.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.stateIn

internal suspend fun IntercomPanelViewModel.observerUserById(viewModelScope: CoroutineScope,deviceId : String?){
            _queueBinder.observeFor(deviceId)
                .stateIn(viewModelScope)
                .collect(DataCollector(this, 2))

}

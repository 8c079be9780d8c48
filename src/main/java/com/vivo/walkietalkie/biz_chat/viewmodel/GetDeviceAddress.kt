/*
 * Feeds the name-keyed stream, as a StateFlow, to DataCollector tagged 0; it never returns
 * normally, as StateFlow collection never ends.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.stateIn

internal suspend fun IntercomPanelViewModel.getDeviceAddress(viewModelScope: CoroutineScope,deviceId : String){
        _queueBinder.observeByName(deviceId)
            .stateIn(viewModelScope)
            .collect(DataCollector(this, 0))
}

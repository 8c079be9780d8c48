/*
 * Passes the provider's per-device user info flow through MappingFlow, turns the result into a
 * StateFlow in the given scope and hands its values to a StateCollector.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.stateIn

@JvmInline
value class UserDataObserver(
    private val deviceId: String
) {

    suspend fun IntercomMessageListViewModel.run(viewModelScope: CoroutineScope) {
        val userInfoFlow = intercomInfoProvider.observeFor(deviceId)
        val resultFlow = MappingFlow(userInfoFlow, 2)
        resultFlow.stateIn(viewModelScope).collect(StateCollector(this, 1))
    }

}

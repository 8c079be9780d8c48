/*
 * Watches the "switch_open" key through observeKey(false, ...) and holds it as a state flow in the
 * owner's view model scope. CloseSwitchAction writes false to this key. Values reach the caller's
 * collector through a BooleanDelegatingCollector built with 1.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import androidx.lifecycle.viewModelScope

import com.vivo.walkietalkie.biz_chat.viewmodel.BooleanDelegatingCollector

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.stateIn

// ===== 收集开关打开标志 =====
internal class SwitchOpenEventCollector(private val owner: DiscoverViewModel) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val source = owner.discoverInfoProvider.observeKey(false, "switch_open")
        val scope = owner.viewModelScope
        // The suspending stateIn waits for the first value. The sharing stays active until
        // viewModelScope is cancelled.
        val flow = source.stateIn(scope)
        // Collecting a StateFlow never completes, so this call suspends for as long as its
        // coroutine lives.
        flow.collect(BooleanDelegatingCollector(collector, 1))
    }
}

/*
 * Watches the "agree_protocol" key through observeKey(false, ...) and holds it as a state flow.
 * Its values go to the caller's collector through a DelayedBooleanCollector.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.stateIn

// ===== 收集协议同意标志 =====
internal class InitSwitchEventCollector(private val owner: DiscoverViewModel) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val source = owner.discoverInfoProvider.observeKey(false, "agree_protocol")
        val scope = owner.viewModelScope
        // The suspending stateIn waits for the first value. The sharing coroutine runs in
        // viewModelScope, so it stays active as long as the view model, not the caller.
        val flow = source.stateIn(scope)
        flow.collect(DelayedBooleanCollector(collector))
    }
}

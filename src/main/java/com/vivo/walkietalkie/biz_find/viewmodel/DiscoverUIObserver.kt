/*
 * Turns the owner's merged sources into a state flow in the given scope and passes each value to a
 * StateCollector. Collecting a StateFlow never completes, so invoke suspends until that scope is
 * cancelled.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.stateIn

// ===== 注册发现状态观察者 =====
internal class DiscoverUIObserver(private val owner: DiscoverViewModel) {
    suspend fun invoke(scope: CoroutineScope) {
        val stateFlow = owner.mergedSources.stateIn(scope)
        stateFlow.collect(StateCollector(owner, 0))
    }
}

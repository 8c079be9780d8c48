/*
 * Forwards each SystemState's locationSwitch value downstream. sharedWithPermission counts only
 * true as on.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.system.SystemState

import kotlinx.coroutines.flow.FlowCollector

class ReadyStateCollector(private val downstream: FlowCollector<Boolean?>) : FlowCollector<SystemState> {
    override suspend fun emit(value: SystemState) {
        downstream.emit(value.locationSwitch)
    }
}

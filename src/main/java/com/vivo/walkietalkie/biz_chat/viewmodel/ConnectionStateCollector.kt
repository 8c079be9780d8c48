/*
 * Maps each SystemState to its hasActiveConnection() result and passes it downstream, where it
 * becomes the netState flag.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.system.SystemState

import kotlinx.coroutines.flow.FlowCollector

class ConnectionStateCollector(private val downstream: FlowCollector<Boolean?>) : FlowCollector<SystemState> {
    override suspend fun emit(value: SystemState) {
        downstream.emit(value.hasActiveConnection())
    }
}

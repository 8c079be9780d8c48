/*
 * Reduces each SystemState to whether hasActiveConnection() holds and forwards that Boolean, so
 * downstream sees only connectivity.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.system.SystemState
import kotlinx.coroutines.flow.FlowCollector

class SystemStateCollector(private val upstream: FlowCollector<Boolean>) :
    FlowCollector<SystemState> {
    override suspend fun emit(value: SystemState) {
        upstream.emit(value.hasActiveConnection())
    }
}

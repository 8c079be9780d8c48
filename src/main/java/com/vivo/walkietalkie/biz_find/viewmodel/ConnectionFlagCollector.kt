/*
 * Maps each SystemState to its hasActiveConnection() result and passes that flag on to the wrapped
 * upstream collector.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.system.SystemState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 已连接标记
 */
class ConnectionFlagCollector(
    private val upstream: FlowCollector<Boolean?>
) : FlowCollector<SystemState> {
    override suspend fun emit(value: SystemState) {
        upstream.emit(value.hasActiveConnection())
    }
}

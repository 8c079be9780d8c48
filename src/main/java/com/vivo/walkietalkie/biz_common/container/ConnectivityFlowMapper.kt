/*
 * Converts each SystemState it collects into a Boolean telling whether an active connection
 * exists, and forwards that downstream.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.walkietalkie.biz_common.system.SystemState
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectivityFlowMapper(
    private val upstream: FlowCollector<Boolean>
) : FlowCollector<SystemState> {
    override suspend fun emit(value: SystemState) {
        val hasActiveConnection = value.hasActiveConnection()
        upstream.emit(hasActiveConnection)
    }
}

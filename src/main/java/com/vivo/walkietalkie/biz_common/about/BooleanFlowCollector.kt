/*
 * Adapts a Boolean collector to accept SystemState values, forwarding hasActiveConnection for each
 * state in order.
 */
package com.vivo.walkietalkie.biz_common.about

import com.vivo.walkietalkie.biz_common.system.SystemState
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowCollector(private val upstream: FlowCollector<Boolean>) : FlowCollector<SystemState> {
    override suspend fun emit(value: SystemState) {
        upstream.emit(value.hasActiveConnection())
    }
}

/*
 * Forwards each SystemState's iconShow value to the wrapped collector, turning a SystemState
 * stream into a Boolean? stream.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.walkietalkie.biz_common.system.SystemState
import kotlinx.coroutines.flow.FlowCollector

class IconShowFlowMapper(
    private val upstream: FlowCollector<Boolean?>
) : FlowCollector<SystemState> {
    override suspend fun emit(value: SystemState) {
        val iconShow = value.iconShow
        upstream.emit(iconShow)
    }
}

/*
 * Forwards only the locationSwitch value of each SystemState to the wrapped Boolean collector, one
 * emit per state.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.system.SystemState
import kotlinx.coroutines.flow.FlowCollector

class SwitchStateMapper(
    private val upstream: FlowCollector<Boolean?>
) : FlowCollector<SystemState> {
    override suspend fun emit(it: SystemState){
        upstream.emit(it.locationSwitch)
    }
}

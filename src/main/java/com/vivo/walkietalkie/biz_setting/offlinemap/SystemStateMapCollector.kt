/*
 * Each system state is reduced to one flag that is sent downstream: true only when Wi-Fi is off
 * and mobile data is both enabled and switched on.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

import com.vivo.walkietalkie.biz_common.system.SystemState
import kotlinx.coroutines.flow.FlowCollector

class SystemStateMapCollector(val downstream: FlowCollector<Boolean>) : FlowCollector<SystemState> {
    override suspend fun emit(value: SystemState) {
        val systemState = value
        val mobileNet = !systemState.wifiSwitch && systemState.mobileEnable && systemState.mobileSwitch
        downstream.emit(mobileNet)
    }
}

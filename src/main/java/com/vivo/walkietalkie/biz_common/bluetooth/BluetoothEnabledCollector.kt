/*
 * Maps each SystemState emission to its bluetoothSwitch value and forwards it, possibly null,
 * downstream.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.walkietalkie.biz_common.system.SystemState
import kotlinx.coroutines.flow.FlowCollector

internal class BluetoothEnabledCollector(private val downstream: FlowCollector<Boolean?>) : FlowCollector<SystemState> {
    override suspend fun emit(state: SystemState) {
        downstream.emit(state.bluetoothSwitch)
    }
}

/*
 * Forwards each SystemState's bluetoothSwitch field to the wrapped collector and drops the rest of
 * the state.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.walkietalkie.biz_common.system.SystemState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 蓝牙开关监听 Flow 收集器。
 */
class ConnectionStateFlowCollector(private val upstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-SystemState value throws here instead of emitting.
        val isBluetoothOpen = (value as SystemState).bluetoothSwitch
        upstream.emit(isBluetoothOpen)
    }
}

/*
 * Forwards each PermissionState's hasBluetoothAccess flag to the wrapped collector and drops the
 * rest of the state.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import kotlinx.coroutines.flow.FlowCollector
import app.permission.PermissionState

/**
 * PermissionState 映射 Flow 收集器。
 */
class SystemStateFlowCollector(private val upstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-PermissionState value throws here instead of emitting.
        val isPermissionGranted = (value as PermissionState).hasBluetoothAccess
        upstream.emit(isPermissionGranted)
    }
}

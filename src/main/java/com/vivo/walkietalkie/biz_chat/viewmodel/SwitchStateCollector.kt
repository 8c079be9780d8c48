package com.vivo.walkietalkie.biz_chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector

import app.permission.PermissionState

/**
 * Maps each permission state to its switchOn value, passing null through unchanged.
 */
class SwitchStateCollector(private val downstream: FlowCollector<Boolean?>) : FlowCollector<PermissionState> {
    override suspend fun emit(value: PermissionState) {
        downstream.emit(value.switchOn)
    }
}

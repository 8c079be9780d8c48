package com.vivo.walkietalkie.biz_chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector

import app.permission.PermissionState

/**
 * Maps each permission state to whether location is granted (sharing the location needs it).
 */
class SwitchStateCollector(private val downstream: FlowCollector<Boolean?>) : FlowCollector<PermissionState> {
    override suspend fun emit(value: PermissionState) {
        downstream.emit(value.hasLocationAccess)
    }
}

/*
 * Calls the device service's fetchBatch with a one-element array holding the id, and true.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

internal suspend fun IntercomPanelViewModel.readSos(mDeviceId: String) {
    _queueBinder.deviceService.fetchBatch(arrayOf(mDeviceId),true)
}

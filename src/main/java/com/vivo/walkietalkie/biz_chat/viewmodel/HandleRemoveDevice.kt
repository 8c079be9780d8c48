/*
 * Asks the device service to delete the device with the given id.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

internal suspend fun IntercomPanelViewModel.handleRemoveDevice(did: String ){
    _queueBinder.deviceService.delete(did)
}

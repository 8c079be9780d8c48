/*
 * Forwards the device id and the new text to the device service's rename call.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

internal suspend fun IntercomPanelViewModel.saveIntercomNote(deviceId: String, toString: String){
    _queueBinder.deviceService.rename(deviceId,toString)
}

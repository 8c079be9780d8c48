/*
 * Passes the possibly null device id to the queue service's observeSos call.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

internal suspend fun IntercomPanelViewModel.resetAddress(deviceId : String?){
    _queueBinder.queueService.observeSos(deviceId)
}

/*
 * Forwards the device id to the queue service's queryAddress call unchanged.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

internal suspend fun IntercomPanelViewModel.queryAddress(deviceId : String){
    _queueBinder.queueService.queryAddress(deviceId)
}

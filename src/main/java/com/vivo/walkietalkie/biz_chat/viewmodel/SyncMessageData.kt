/*
 * Takes one snapshot of the device's messages and, for each selected entry, calls the device
 * service's insert with that entry's fields.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import kotlinx.coroutines.flow.first

internal suspend fun IntercomPanelViewModel.syncMessageData(deviceId : String?) {
       val messages = _queueBinder.observeByKey(deviceId).first()
       val needsSyncMessages = messages
            .filter { it.duration == 0L && (it.type == 1 || it.type == 3) }
       needsSyncMessages.forEach { message ->
       _queueBinder.deviceService.insert(message.deviceId,message.type,message.lastMessage,message.updateTimeStamp,message.duration)
     }

}

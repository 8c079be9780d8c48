package com.vivo.walkietalkie.biz_find.viewmodel

/**
 * Marks only this one device as read.
 */
private suspend fun HelpMessageViewModel.markerReadBody(deviceId: String) {
    infoProvider.messageRepository.markRead(arrayOf(deviceId), true)
}

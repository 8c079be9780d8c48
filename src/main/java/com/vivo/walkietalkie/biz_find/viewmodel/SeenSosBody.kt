package com.vivo.walkietalkie.biz_find.viewmodel

/**
 * Marks messages as seen through the repository.
 */
private suspend fun HelpMessageViewModel.seenSosBody() {
    infoProvider.messageRepository.markerSeen()
}

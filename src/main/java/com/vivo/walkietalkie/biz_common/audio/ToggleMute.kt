package com.vivo.walkietalkie.biz_common.audio

// Publishes the new mute state.
internal suspend fun publishMuteState(isMute: Boolean) {
    // The value is emitted as given; no toggling happens here.
    IntercomAudioManager.muteStateFlow.emit(isMute)
}

package com.vivo.walkietalkie.biz_common.audio

// Clears the mute state once the audio device has disconnected.
internal suspend fun resetMuteOnDisconnect() {
    // Always emits false, whatever the current mute state is.
    IntercomAudioManager.muteStateFlow.emit(false)
}

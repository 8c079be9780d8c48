/*
 * Plays one stored voice message by replacing the shared player, marking playback as active, and
 * clearing the pending file name only when playback returns normally.
 */
package com.vivo.walkietalkie.biz_common.audio

import androidx.preference.CommonCalls
import com.vivo.libbase.log.LogUtils
import kotlin.collections.unsigned.DumpText
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

// Plays a stored voice message through a freshly created player.
internal suspend fun playHistoryAudio(needDelayNextAudio: Ref.BooleanRef, fileName: String) {
    // The 100 ms pause applies only when the caller has set the flag; this function never changes
    // the flag.
    if (needDelayNextAudio.element) {
        delay(100L)
    }
    // The previous history player is released before its replacement is stored in audioPlayer.
    IntercomAudioManager.releaseHistoryAudio()
    val player = MultiTypeAudioPlayer()
    player.bytesWritten = 0
    IntercomAudioManager.audioPlayer = player
    val bufferSize = IntercomAudioManager.playBufferSize
    val builder = StringBuilder("Initializing AudioTrack with BUFFER_SIZE_FACTOR_TRACKER=2, AUDIO_TRACKER_MIN_BUFFER_SIZE=")
        .append(IntercomAudioManager.minPlayBufferSize)
        .append(", AUDIO_TRACKER_MIN_BUFFER_TIME=").append(IntercomAudioManager.playBufferMs)
        .append(", AUDIO_TRACKER_BUFFER_SIZE=").append(bufferSize)
        .append(", TARGET_AUDIO_TRACKER_MIN_BUFFER_TIME=100, TARGET_AUDIO_TRACKER_MIN_BUFFER_SIZE=")
    CommonCalls.logValueAppended(IntercomAudioManager.playBufferSize, builder, "IntercomAudioManager")
    IntercomAudioManager.isPlaying = true
    // If play throws, this name stays set, because it is cleared only after a normal return.
    IntercomAudioManager.pendingFileName = fileName
    val filePath = IntercomAudioManager.getFilePath(fileName)
    try {
        // The buffer handed to the player is twice playBufferSize, for example 3840 becomes 7680.
        // The code treats the return of play as the end of playback.
        IntercomAudioManager.audioPlayer?.play(bufferSize * 2, filePath)
        LogUtils.debug("IntercomAudioManager", "HistoryMessage playback finished")
        IntercomAudioManager.pendingFileName = null
    } catch (e: Exception) {
        DumpText.logError(e, StringBuilder("Error playing voice message: "), "IntercomAudioManager")
    }
    // Runs after both success and a caught exception, so isPlaying does not stay true after an
    // error.
    IntercomAudioManager.isPlaying = false
}

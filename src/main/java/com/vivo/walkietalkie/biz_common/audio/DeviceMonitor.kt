/*
 * Requests and abandons voice-call audio focus and tracks in focusGranted whether focus is
 * currently held, updating it from both call results and focus-change callbacks.
 */
package com.vivo.walkietalkie.biz_common.audio

import android.content.Context
import android.media.AudioManager
import com.vivo.libbase.log.LogUtils

class DeviceMonitor(context: Context) : AudioManager.OnAudioFocusChangeListener {
    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var focusGranted = false
    private val tag = "AudioFocusHelper"

    fun abandonFocus() {
        LogUtils.debug(tag, "Abandoning audio focus.")
        val result = audioManager.abandonAudioFocus(this)
        // Inverted on purpose: a granted abandon sets the flag to false, while a failed abandon
        // leaves it true. The log line therefore prints the negated value, for example "!false"
        // after a successful abandon.
        focusGranted = result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        LogUtils.debug(tag, "Audio focus abandon result: !$focusGranted")
    }

    fun requestFocus() {
        LogUtils.debug(tag, "Requesting audio focus.")
        val result = audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_VOICE_CALL,
            AudioManager.AUDIOFOCUS_GAIN
        )
        // Only a granted result counts as holding focus; a failed or delayed result leaves the
        // flag false.
        focusGranted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        LogUtils.debug(tag, "Audio focus request result: $focusGranted")
    }

    override fun onAudioFocusChange(focusChange: Int) {
        LogUtils.debug(tag, "onAudioFocusChange: $focusChange")
        // A duckable loss leaves the flag unchanged, and any other code is only logged.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                focusGranted = true
                LogUtils.debug(tag, "Audio focus gained.")
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                focusGranted = false
                LogUtils.debug(tag, "Audio focus lost.")
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                focusGranted = false
                LogUtils.debug(tag, "Audio focus temporarily lost.")
            }

            // Focus is still considered held here, since playback may continue at lower volume.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                LogUtils.debug(tag, "Audio focus lost, can duck.")
            }
        }
    }
}

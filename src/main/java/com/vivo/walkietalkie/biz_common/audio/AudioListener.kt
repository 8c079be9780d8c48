/*
 * Plays the ringtone in a loop through a single-stream SoundPool that is created on first use.
 */
package com.vivo.walkietalkie.biz_common.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.vivo.walkietalkie.biz_common.R

class AudioListener {
    private var soundPool: SoundPool? = null
    var soundId = 0
    var streamId = 0
    var loaded = false

    private val vibrator: Vibrator = (IntercomAudioManager.applicationContext
        .getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager)
        .defaultVibrator

    /**
     * Timings alternate off and on, so this is 0 ms off, 500 ms on and 500 ms off, repeating from
     * index 0 until cancelled.
     */
    private val vibrationEffect: VibrationEffect =
        VibrationEffect.createWaveform(longArrayOf(0L, 500L, 500L), 0)

    /**
     * On the first call, playback is started by SoundPoolLoadListener once loading ends. Later
     * calls play only if that load succeeded, so a failed load leaves every later call silent.
     */
    fun play() {
        soundPool?.let {
            if (loaded) {
                // A loop value of -1 repeats the sound until the stream is stopped.
                streamId = it.play(soundId, 1.0f, 1.0f, 0, -1, 1.0f)
            }
        } ?: run {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()

            soundPool = SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(audioAttributes)
                .build()
                .also { pool ->
                    pool.setOnLoadCompleteListener(SoundPoolLoadListener(this, pool))
                    soundId = pool.load(IntercomAudioManager.applicationContext, R.raw.ringtone, 1)
                }
        }
    }
}

/*
 * Reports the SoundPool load result back to AudioListener and, on success, starts looped playback
 * of the loaded sound.
 */
package com.vivo.walkietalkie.biz_common.audio

import android.media.SoundPool

class SoundPoolLoadListener(
    private val player: AudioListener,
    private val soundPool: SoundPool
) : SoundPool.OnLoadCompleteListener {

    override fun onLoadComplete(
        soundPool: SoundPool?,
        sampleId: Int,
        status: Int
    ) {
        // A status of 0 means the sample loaded; AudioListener.play checks this flag before any
        // later playback.
        player.loaded = status == 0
        if (player.loaded) {
            // Playback uses the pool captured at construction rather than the callback's pool
            // argument.
            player.streamId = this.soundPool.play(
                player.soundId,
                1.0f,
                1.0f,
                0,
                -1,
                1.0f
            )
        }
    }
}

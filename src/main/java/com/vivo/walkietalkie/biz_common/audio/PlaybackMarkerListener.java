/*
 * When an AudioTrack reaches its notification marker, restores the default speakerphone setting
 * unless IntercomAudioManager.isPlayingTrack is set. Periodic notifications are ignored.
 */
package com.vivo.walkietalkie.biz_common.audio;

import android.media.AudioManager;
import android.media.AudioTrack;

public final class PlaybackMarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    @Override // android.media.AudioTrack.OnPlaybackPositionUpdateListener
    public final void onPeriodicNotification(AudioTrack audioTrack) {
    }

    @Override // android.media.AudioTrack.OnPlaybackPositionUpdateListener
    public final void onMarkerReached(AudioTrack audioTrack) {
        if (!IntercomAudioManager.isPlayingTrack) {
            AudioManager audioManager = IntercomAudioManager.audioManager;
            if (audioManager != null) {
                // Uses the shared speakerOnDefault value. This is skipped when the shared
                // AudioManager has not been set.
                audioManager.setSpeakerphoneOn(IntercomAudioManager.speakerOnDefault);
            }
        }
    }
}

/*
 * Calls IntercomAudioManager.ensureSpeakerphoneOn after the platform reports audio output devices
 * added or removed.
 */
package com.vivo.walkietalkie.biz_common.audio;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

public final class AudioDeviceChangeCallback extends AudioDeviceCallback {
    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        super.onAudioDevicesAdded(addedDevices);
        // The superclass handler runs first, and then speakerphone routing is re-applied for every
        // device change.
        IntercomAudioManager.ensureSpeakerphoneOn();
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        super.onAudioDevicesRemoved(removedDevices);
        IntercomAudioManager.ensureSpeakerphoneOn();
    }
}

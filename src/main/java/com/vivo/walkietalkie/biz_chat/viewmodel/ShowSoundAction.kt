/*
 * Clears the device's hide-sound setting by passing false to the provider delegate's setHideSound
 * for that device.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.container.DeviceDataProvider

@JvmInline
value class ShowSoundAction(
    private val deviceId: String,
) {

    suspend fun IntercomMessageListViewModel.run() {
        (intercomInfoProvider.delegate as DeviceDataProvider)
            .setHideSound(deviceId, false)
    }

}

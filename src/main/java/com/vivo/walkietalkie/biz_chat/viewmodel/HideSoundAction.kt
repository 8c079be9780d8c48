/*
 * Marks the device's sound as hidden by passing true to the provider delegate's setHideSound for
 * that device.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.container.DeviceDataProvider

@JvmInline
value class HideSoundAction(
    private val deviceId: String,
) {

    suspend fun IntercomMessageListViewModel.run() {
        (intercomInfoProvider.delegate as DeviceDataProvider)
            .setHideSound(deviceId, true)
    }

}

package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.AddressService
import com.vivo.walkietalkie.biz_common.container.DeviceServiceProxy

/**
 * Clears the address through the primary AddressService; the cast fails otherwise.
 */
suspend fun resetAddress(infoProvider: DeviceServiceProxy) {
    (infoProvider.primary as AddressService).resetAddress()
}

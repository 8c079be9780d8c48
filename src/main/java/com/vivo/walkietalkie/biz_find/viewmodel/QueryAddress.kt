package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.AddressService
import com.vivo.walkietalkie.biz_common.container.DeviceServiceProxy

/**
 * Delegates to the primary AddressService; the cast fails otherwise.
 */
suspend fun queryAddress(infoProvider: DeviceServiceProxy) {
    (infoProvider.primary as AddressService).queryAddress()
}

package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.container.AddressService
import com.vivo.walkietalkie.biz_common.container.DeviceServiceProxy

/**
 * Throws ClassCastException if primary is not an AddressService.
 */
suspend fun onLocationChanged(infoProvider: DeviceServiceProxy, location: VivoMapLocation) {
    (infoProvider.primary as AddressService).updateLocation(location)
}

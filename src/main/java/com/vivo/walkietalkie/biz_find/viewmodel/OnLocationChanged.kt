/*
 * Forwards a new map location to the delegate's updateLocation, suspending until that call
 * returns.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.container.ContainerDelegate

suspend fun onLocationChanged(infoProvider: ContainerDelegate, location: VivoMapLocation) {
    infoProvider.updateLocation(location)
}

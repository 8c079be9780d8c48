/*
 * Passes each location it receives straight to the status service's updateLocation call.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.libmap.location.VivoMapLocation

internal suspend fun IntercomPanelViewModel.onLocationChanged(location: VivoMapLocation){
    _queueBinder.statusService.updateLocation(location)
}

/*
 * Turns a map location and the system location switch into HelpLocationData, or returns null when
 * there is no location.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.system.SystemState

internal suspend fun locationFlowValue(
    it: VivoMapLocation?,
    sysState: SystemState
) = if (it != null) HelpLocationData(it.latitude, it.longitude, sysState.locationSwitch) else null

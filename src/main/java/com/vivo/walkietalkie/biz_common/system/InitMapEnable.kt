/*
 * Asks MapUtils whether maps are enabled, stores the answer in trueFlow, logs it and emits the
 * same value again.
 */
package com.vivo.walkietalkie.biz_common.system

import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.utils.MapUtils

internal suspend fun SystemStateManager.refreshMapEnable() {
    val mapEnable = MapUtils.isMapEnable(app)
    trueFlow.value = mapEnable
    LogUtils.debug(Tag, "initMapEnable: ${trueFlow.value}")
    trueFlow.emit(trueFlow.value)
}

package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.DeviceServiceProxy

/**
 * Records only the edit time under the shared timestamp key.
 */
suspend fun saveBodyContent(infoProvider: DeviceServiceProxy) {
    val now = System.currentTimeMillis()
    infoProvider.flowSource.saveValue("user_body_condition_time", now)
}

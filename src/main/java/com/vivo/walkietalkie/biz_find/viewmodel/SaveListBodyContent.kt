package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.DeviceServiceProxy

/**
 * Saves the selected positions first, then stamps the same edit time key.
 */
suspend fun saveListBodyContent(infoProvider: DeviceServiceProxy, content: Set<String>) {
    infoProvider.flowSource.saveValue("list_body_condition", content)
    val now = System.currentTimeMillis()
    infoProvider.flowSource.saveValue("user_body_condition_time", now)
}

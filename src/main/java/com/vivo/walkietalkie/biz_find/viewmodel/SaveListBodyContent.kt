/*
 * Saves the selected body-condition set, then stamps the body-condition time key with the current
 * milliseconds.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.ContainerDelegate

suspend fun saveListBodyContent(infoProvider: ContainerDelegate, content: Set<String>) {
    infoProvider.saveValue("list_body_condition", content)
    val now = System.currentTimeMillis()
    infoProvider.saveValue("user_body_condition_time", now)
}

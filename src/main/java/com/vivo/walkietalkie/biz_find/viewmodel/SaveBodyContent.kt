/*
 * Stores only the current wall-clock time in milliseconds under the body-condition time key.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.container.ContainerDelegate

suspend fun saveBodyContent(infoProvider: ContainerDelegate) {
    val now = System.currentTimeMillis()
    infoProvider.saveValue("user_body_condition_time", now)
}

/*
 * Publishes the current deviceType and the configuration's orientation, which is stored as
 * lastFoldState, whatever their previous values were.
 */
package com.vivo.walkietalkie.biz_common.utils

// 初始化状态和流
internal suspend fun ConfigChangeManager.emitInitialState() {
    val config = application.resources.configuration
    lastFoldState = config.orientation
    deviceTypeFlow.emit(deviceType)
    screenLayoutFlow.emit(lastFoldState)
}

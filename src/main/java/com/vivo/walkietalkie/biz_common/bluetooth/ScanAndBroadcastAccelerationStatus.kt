/*
 * Resets secondarySource's low-cast level to 0 through changeLowCast.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

/**
 * 扫描或广播时状态
 */
internal suspend fun BluetoothOperator.scanAndBroadcastAccelerationStatus() {
    secondarySource.changeLowCast(0)
}

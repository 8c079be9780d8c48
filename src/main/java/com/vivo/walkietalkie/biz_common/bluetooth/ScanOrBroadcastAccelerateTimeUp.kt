/*
 * Maps the hotspot and transfer-data flags to a changeLowCast level on secondarySource: 2 for
 * hotspot only, 3 for transfer data only, 4 for both, otherwise 1.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

/**
 * 该方法用于根据当前的扫描和广播状态以及其他条件来确定操作的优先级。
 *
 * @param scanOrBroadcast 是否处于扫描或广播
 * @param wifiApOn 热点是否开启
 * @param hasBluetoothTransData 是否有蓝牙传输数据
 */
internal suspend fun BluetoothOperator.scanOrBroadcastAccelerateTimeUp(
    scanOrBroadcast: Boolean,
    wifiApOn: Boolean,
    hasBluetoothTransData: Boolean
) {
    // For example, wifiApOn true with hasBluetoothTransData false gives 2.
    val priority = if (!scanOrBroadcast || wifiApOn || hasBluetoothTransData) {
        if (!wifiApOn && hasBluetoothTransData) {
            3
        } else if (wifiApOn && !hasBluetoothTransData) {
            2
        } else if (wifiApOn && hasBluetoothTransData) {
            4
        } else {
            1
        }
    } else {
        1
    }

    secondarySource.changeLowCast(priority)
}

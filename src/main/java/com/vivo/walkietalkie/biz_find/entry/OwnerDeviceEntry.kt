/*
 * Describes the owner's device state with an optional location and action callbacks; openBluetooth
 * has no default and must be passed.
 */
package com.vivo.walkietalkie.biz_find.entry

data class OwnerDeviceEntry(
    val deviceName: String?,
    val deviceStatus: Int,
    val networkState: Int,
    val locationEntry: LocationEntry?,
    val intercomState: Int,
    val bodyContent: String?,
    val bodyUpdateTime: Long = 0,
    //打开手机蓝牙
    val openBluetooth: () -> Unit,
    //未添加手机权限
    val requestBluetoothPermission: () -> Unit = {},
) {
    // Always a no-op, and as a body property it is left out of equals and copy.
    val clickNotifyTips: () -> Unit = {}
}

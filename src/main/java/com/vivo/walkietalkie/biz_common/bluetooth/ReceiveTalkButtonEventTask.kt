/*
 * Sets the device's user online flag to 1 on a press and to 0 on a release, and ignores null ids.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

suspend fun BluetoothOperator.receiveTalkButtonEventTask(deviceId: String?, press: Boolean) {
    if (deviceId == null) return

    val online = when (press) {
        true -> {
            1
        }

        false -> {
            0
        }
    }
    dataManager.mDatabaseRepository.userDao.setOnline(online, deviceId)
}

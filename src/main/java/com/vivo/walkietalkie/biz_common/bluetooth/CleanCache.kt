/*
 * Wipes the stored database and in-memory device and owner info, then refreshes the connect and
 * seen state.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

internal suspend fun BluetoothOperator.cleanCache() {
    dataManager.clearDatabase()
    dataManager.updateConnectStatus()
    val memoryRepository = dataManager.mMemeryRepository
    memoryRepository.clearDeviceInfo()
    memoryRepository.updateSeen()
    memoryRepository.clearOwnerInfo()
}

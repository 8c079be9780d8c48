/*
 * Handles a connection request by making sure in-memory placeholder entries exist for the
 * requesting device. A null id is ignored. A non-null name is passed through the sensitive-word
 * filter before use. Device info and user are looked up separately, and each is inserted from
 * defaults only when it is missing.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.data.DefaultValues
import com.vivo.walkietalkie.biz_common.utils.SensitiveWordFilter

suspend fun BluetoothOperator.receiveConnectRequestTask(deviceId: String?, name: String?) {
    if (deviceId == null) return

    LogUtils.debug("DataManager", "receiveConnect dId  " + LogUtils.lastFiveChars(deviceId) + "  name " + name)
    var filterTextName: String? = null
    if (name != null) {
        filterTextName = SensitiveWordFilter.filterTextWithTimeout(name)
    }
    val memoryRepository = dataManager.mMemeryRepository
    val dInfo = memoryRepository.getDeviceInfo(deviceId)
    val dUser = memoryRepository.getUser(deviceId)
    // A null name, or a null filter result, is stored as the literal text "null".
    if (dInfo == null) {
        memoryRepository.insertDeviceInfo(
            DefaultValues.defaultDeviceInfo.copy(
                deviceId = deviceId,
                productName = filterTextName ?: "null"
            )
        )
    }
    if (dUser == null) {
        // The user placeholder is keyed by the device id, independent of whether
        // device info existed.
        memoryRepository.insertUser(DefaultValues.defaultUser.copy(deviceId = deviceId))
    }
}

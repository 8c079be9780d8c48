package com.vivo.walkietalkie.biz_common.data

import com.vivo.libbase.log.LogUtils

class DatabaseMemeryRepository(
    val deviceInfoDao: DeviceInfoDao, val userDao: UserDao_Impl,
    val ownerInfoDao: ConfigurationDaoImpl, val connectedDao: MultiPurposeCallback, editDao: EditDao,
    val locationChangeDao: UploadCallbackHolder
) : androidx.work.multiprocess.h(deviceInfoDao, userDao,
    editDao) {
    /**
     * After the normal update, an offline state (0) removes the device's user and device rows; a
     * null id skips the removal.
     */
    override suspend fun r(
        deviceId: String?,
        userName: String?,
        time: Long,
        type: Int,
        latitude: Double,
        longitude: Double,
        updateTime: Long,
        level: Int,
        onlineState: Int,
        address: String?,
        enabled: Boolean,
        flags: Int
    ) {
        super.r(deviceId, userName, time, type, latitude, longitude, updateTime, level, onlineState, address, enabled, flags)
        if (deviceId != null && onlineState == 0) {
            userDao.delete(deviceId)
            deviceInfoDao.delete(deviceId)
            LogUtils.info("AbstractDataStoreRepo", "updateSosInfo offline_delete")
        }
    }
}

/*
 * Extends AbstractDataStoreRepo with direct pass-throughs to the owner, connection-status and
 * location-change DAOs, with reads returned as Flows. It also overrides updateSosInfo so that a
 * report with onlineStatus 0 removes the device from the user and device tables.
 */
package com.vivo.walkietalkie.biz_common.data

import com.vivo.libbase.log.LogUtils
import kotlinx.coroutines.flow.Flow

/**
 * The in-memory database: devices heard in this process, the owner's connection, connection
 * states and reported locations. Lost when the process ends.
 */
class DatabaseMemeryRepository(
    deviceInfoDao: DeviceDao, userDao: UserDao,
    val ownerInfoDao: OwnerUserInfoDao, val connectedDao: ConnectStatusDao, editDao: EditDao,
    val locationChangeDao: UserLocationChangeDao
) : AbstractDataStoreRepo(deviceInfoDao, userDao, editDao) {
    override suspend fun updateSosInfo(
        deviceId: String?,
        alias: String?,
        sosTimeStamp: Long,
        activityStatus: Int,
        latitude: Double,
        longitude: Double,
        locationTime: Long,
        sosCut: Int,
        onlineStatus: Int,
        bodyCondition: String?,
        isCharging: Boolean,
        deviceState: Int
    ) {
        super.updateSosInfo(deviceId, alias, sosTimeStamp, activityStatus, latitude, longitude, locationTime, sosCut, onlineStatus, bodyCondition, isCharging, deviceState)
        // This runs only after super has stored the report, so the delete comes after the base
        // write. It needs a non-null deviceId whose onlineStatus is 0; a null deviceId skips the
        // delete even when the status is 0.
        if (deviceId != null && onlineStatus == 0) {
            userDao.delete(deviceId)
            deviceInfoDao.delete(deviceId)
            LogUtils.info("AbstractDataStoreRepo", "updateSosInfo offline_delete")
        }
    }

    fun getConnectInfoById(deviceId: String): Flow<ConnectStatusInfo?> = connectedDao.observe(deviceId)

    fun saveConnectStatus(status: ConnectStatusInfo) = connectedDao.insert(status)

    fun getLocationChanges(deviceId: String): Flow<LocationChangeInfo?> = locationChangeDao.observe(deviceId)

    fun getLocationChangeList(): Flow<List<LocationChangeInfo>> = locationChangeDao.observeAll()

    fun saveUserLocation(info: LocationChangeInfo) = locationChangeDao.insert(info)

    fun deleteUserLocation(deviceId: String) = locationChangeDao.delete(deviceId)

    fun resetUserLocationTime(deviceId: String) = locationChangeDao.resetUpdateTime(deviceId)

    fun getOwnerUserInfo(): Flow<OwnerInfo?> = ownerInfoDao.observeOwner()

    fun updateOwnerInfo(ownerInfo: OwnerInfo) = ownerInfoDao.insert(ownerInfo)

    fun clearOwnerInfo() = ownerInfoDao.deleteAll()
}

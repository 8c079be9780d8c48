package com.vivo.walkietalkie.biz_common.data

import kotlinx.coroutines.flow.Flow

/**
 * What the on-disk and the in-memory repositories share: devices, users and their edits, kept in
 * the same tables of either database.
 */
abstract class AbstractDataStoreRepo(
    val deviceInfoDao: DeviceDao,
    val userDao: UserDao,
    val editDao: EditDao
) {
    /**
     * Runs one UPDATE per id, not within one transaction. No ids does nothing, and an unknown id
     * changes no row.
     */
    fun applyPatchMarkerDeleted(markDeleted: Int, vararg deviceIds: String) {
        deviceIds.forEach { userDao.setMarkDeleted(markDeleted, it) }
    }

    fun getUserData(deviceId: String): Flow<UserViewData?> = userDao.observeUserData(deviceId)

    fun getVisibleUsers(): Flow<List<UserViewData>> = userDao.observeVisibleUsers()

    fun getSavedUsers(): Flow<List<UserViewData>> = userDao.observeSavedUsers()

    fun getUser(deviceId: String): User? = userDao.getUser(deviceId)

    fun getUsers(): List<User> = userDao.getAllUsers()

    fun insertUser(user: User) = userDao.insertUser(user)

    fun getDeviceInfo(deviceId: String): DeviceInfo? = deviceInfoDao.getDeviceInfo(deviceId)

    fun getDevices(): List<DeviceInfo> = deviceInfoDao.getAll()

    fun insertDeviceInfo(deviceInfo: DeviceInfo) = deviceInfoDao.insert(deviceInfo)

    fun insertDevices(devices: List<DeviceInfo>) = deviceInfoDao.insertAll(devices)

    fun saveDeviceByUser(hasSaved: Int, deviceId: String) = userDao.setSaved(hasSaved, deviceId)

    /**
     * Clears is_seen for every user at once.
     */
    fun updateSeen() = userDao.updateSeen()

    fun updateSosRead(isRead: Int, deviceId: String) = userDao.setRead(isRead, deviceId)

    fun getUserEditInfo(deviceId: String): UserEditInfo? = editDao.getEditInfo(deviceId)

    fun getUserEditInfos(): List<UserEditInfo> = editDao.getAll()

    fun insertUserEditInfo(editInfo: UserEditInfo) = editDao.insert(editInfo)

    fun insertUserEditInfos(edits: List<UserEditInfo>) = editDao.insertAll(edits)

    /**
     * Device rows go first, then users; edit rows stay.
     */
    fun clearDeviceInfo() {
        deviceInfoDao.deleteAll()
        userDao.deleteAll()
    }

    /**
     * The user row as stored, or a new one (defaults of DefaultValues.defaultUser) for deviceId: a
     * new row is marked deleted (no help message) until an SOS arrives.
     */
    private fun userOrDefault(deviceId: String): User =
        userDao.getUser(deviceId) ?: DefaultValues.defaultUser.copy(deviceId = deviceId)

    /**
     * REPLACE rewrites the row. A null alias keeps the stored productName ("" for a new device),
     * and deviceOem is carried over.
     */
    private fun saveDevice(deviceId: String, alias: String?, deviceType: Int) {
        val device = deviceInfoDao.getDeviceInfo(deviceId)
        deviceInfoDao.insert(
            DeviceInfo(deviceId, deviceType, alias ?: device?.productName ?: "", device?.deviceOem ?: "")
        )
    }

    /**
     * An SOS advertisement: the sender's name and type go to device_info, its battery, place, body
     * condition and distress state to user_info. A new SOS time makes the user unread and unseen
     * and lists it among the help messages again.
     */
    open suspend fun updateSosInfo(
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
        // With no id nothing is stored.
        if (deviceId == null) return
        saveDevice(deviceId, alias, sosCut)
        val user = userOrDefault(deviceId)
        // Any difference counts, an older time too. For example, stored 1000 and advertised 1000
        // keep the user's read, seen and deleted flags, while advertised 2000 resets them.
        // insertUser replaces the whole row, so every column not set here comes from the stored or
        // default user.
        val newSos = user.sosTimeStamp != sosTimeStamp
        userDao.insertUser(
            user.copy(
                devicePower = activityStatus,
                latitude = latitude,
                longitude = longitude,
                locationTime = locationTime,
                onlineState = onlineStatus,
                bodyCondition = bodyCondition ?: "",
                relay = isCharging,
                deviceState = deviceState,
                sosTimeStamp = sosTimeStamp,
                timeStamp = System.currentTimeMillis(),
                mIsRead = if (newSos) 1 else user.mIsRead,
                markDeleted = if (newSos) 0 else user.markDeleted,
                isSeen = if (newSos) 1 else user.isSeen
            )
        )
    }

    /** A scan result (heartbeat advertisement) of a nearby device. */
    open suspend fun updateScanInfo(
        deviceId: String?,
        alias: String?,
        activityStatus: Int,
        latitude: Double,
        longitude: Double,
        locationTime: Long,
        deviceType: Int,
        onlineStatus: Int,
        rssi: Int,
        battery: Int
    ) {
        // With no id nothing is stored.
        if (deviceId == null) return
        saveDevice(deviceId, alias, deviceType)
        val user = userOrDefault(deviceId)
        // A scan never touches sosTimeStamp or the read, seen and deleted flags, so it cannot
        // bring back a help message.
        userDao.insertUser(
            user.copy(
                devicePower = activityStatus,
                latitude = latitude,
                longitude = longitude,
                locationTime = locationTime,
                onlineState = onlineStatus,
                signalStrength = rssi,
                connectStatus = battery,
                timeStamp = System.currentTimeMillis()
            )
        )
    }
}

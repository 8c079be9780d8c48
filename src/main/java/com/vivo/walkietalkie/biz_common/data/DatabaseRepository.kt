package com.vivo.walkietalkie.biz_common.data

import androidx.work.multiprocess.h

/**
 * Passes the device, user and edit DAOs on to h.
 */
class DatabaseRepository(
    private val deviceInfoDao: DeviceInfoDao,
    private val userDao: UserDao,
    private val messageDao: MessageDao,
    private val draftDao: DraftDao,
    private val editDao: EditDao,
    private val userConfigDao: ConfigurationDao
) : h(deviceInfoDao, userDao, editDao) {

    private val tag = "DatabaseRepository"

    suspend fun saveAllDevices(devices: List<DeviceInfo>) {
        // Inserts one device at a time; an empty list writes nothing, and a failure stops the
        // loop, leaving earlier devices saved.
        devices.forEach { device ->
            deviceInfoDao.insert(device)
        }
    }

    fun getAllUsers(): ArrayList<User> {
        return userDao.getAllUsers()
    }
}

package com.vivo.walkietalkie.biz_common.data

import kotlinx.coroutines.flow.Flow

/**
 * The on-disk database: the devices and users kept, their messages, drafts, edits and settings.
 */
class DatabaseRepository(
    deviceInfoDao: DeviceDao,
    userDao: UserDao,
    val messageDao: MessagesDao,
    val draftDao: DraftDao,
    editDao: EditDao,
    private val userConfigDao: ConfigurationDao
) : AbstractDataStoreRepo(deviceInfoDao, userDao, editDao) {

    private val tag = "DatabaseRepository"

    suspend fun saveAllDevices(devices: List<DeviceInfo>) {
        // Inserts one device at a time; an empty list writes nothing, and a failure stops the
        // loop, leaving earlier devices saved.
        devices.forEach { device ->
            deviceInfoDao.insert(device)
        }
    }

    fun getAllUsers(): ArrayList<User> {
        return ArrayList(userDao.getAllUsers())
    }

    /** Connections of the last process are over: connected users (2) go back to 0. */
    fun updateConnectStatus() = updateConnectStatusTransaction(this)

    /** At start-up no user is online until it is heard again. */
    fun clearDatabase() = userDao.setAllOffline()

    fun updateAddTime(deviceId: String, time: Long) = userDao.setTimestamp(time, deviceId)

    fun getMessages(): List<Messages> = messageDao.getAll()

    fun insertMessages(messages: List<Messages>) = messageDao.insertAll(messages)

    fun getMessageList(deviceId: String): Flow<List<Messages>> = messageDao.observeByDeviceId(deviceId)

    fun getMessageDataList(): Flow<List<MessageViewData>> = messageDao.observeMessageViewData()

    fun deleteMessages(deviceId: String) = messageDao.deleteByDeviceId(deviceId)

    fun getDrafts(): List<DraftInfo> = draftDao.getAll()

    fun insertDrafts(drafts: List<DraftInfo>) = draftDao.insertAll(drafts)

    fun getConfigs(): List<UserConfiguration> = userConfigDao.getAll()

    fun insertConfigs(configs: List<UserConfiguration>) = userConfigDao.insertAll(configs)

    fun insertConfig(config: UserConfiguration) = userConfigDao.insert(config)

    /** One text or voice message with a device; voice messages carry their file in text. */
    fun saveConnectData(
        deviceName: String?,
        deviceId: String?,
        type: Int,
        data: ByteArray?,
        text: String?,
        timestamp: Long,
        duration: Int,
        sendSuccess: Int
    ) {
        if (deviceId == null) return
        val devices = listOf(deviceId)
        messageDao.insert(
            Messages(
                0, text ?: "", deviceName ?: "", devices, 1, timestamp, 0, type, deviceId,
                MessageKey(type, timestamp, deviceName ?: "", devices), duration.toLong(), sendSuccess
            )
        )
    }

    fun updateMessageDuration(senderId: String, type: Int, content: String, timestamp: Long, duration: Long) =
        messageDao.updateDuration(duration, senderId, type, content, timestamp)
}

package com.vivo.walkietalkie.biz_common.container

import java.util.Calendar
import kotlinx.coroutines.flow.Flow

/**
 * Handles device-related data storage.
 */
internal class DeviceDataProvider(private val appContainer: AppContainer2) :
    DeviceRepositoryApi {
    override fun observeAll(): Flow<List<UserLocalInfo>> = appContainer.dataManager.visibleUsers()

    /**
     * Each id is written separately; visible maps to 0 and not visible to 1. An empty array writes
     * nothing.
     */
    override suspend fun readSos(deviceIds: Array<String>, visible: Boolean) {
        deviceIds.forEach {
            appContainer.dataManager.updateSosRead(it, if (visible) 0 else 1)
        }
    }

    /**
     * Passes every id in a single call with the value 1 instead of deleting them one by one.
     */
    override suspend fun deleteAll(deviceIds: Array<String>) {
        appContainer.dataManager.syncDeviceIds(deviceIds, 1)
    }

    override fun observeById(deviceId: String): Flow<UserLocalInfo?> =
        appContainer.dataManager.getConnectInfo(deviceId)

    override fun observeByName(deviceId: String): Flow<String?> =
        appContainer.dataManager.getLocationChanges(deviceId)

    override fun observeByKey(deviceId: String): Flow<List<MessageData>?> =
        appContainer.dataManager.getMessageListByDeviceId(deviceId)

    /**
     * The seen flags are updated before the worker is notified, so the notification runs after the
     * update.
     */
    override suspend fun seenSosList() {
        appContainer.dataManager.updateSeen()
        appContainer.workerManager.notifySos()
    }

    override fun observeCount() = appContainer.dataManager.getLocationChangeList()

    val messageDataList get() = appContainer.dataManager.getMessageDataList()
    fun observeOwnerUserInfo() = appContainer.dataManager.getOwnerUserInfo()
    fun observeSavedUsers() = appContainer.dataManager.getSavedUser()
    /**
     * The flag is inverted: isDeleted true is stored as 0, false as 1.
     */
    suspend fun updateDeviceSyncState(deviceId: String, isDeleted: Boolean) =
        appContainer.dataManager.updateDeviceSyncState(deviceId, if (isDeleted) 0 else 1)

    /**
     * Stores the start of tomorrow in local time, e.g. called at 15:42 on the 9th it passes
     * midnight of the 10th in milliseconds.
     */
    suspend fun saveUserConfiguration(deviceId: String) {
        val cl = Calendar.getInstance()
        // The date is moved forward before the time fields are zeroed, so the result is always the
        // next day's midnight and never today's.
        cl.add(Calendar.DATE, 1)
        cl.set(Calendar.MILLISECOND, 0)
        cl.set(Calendar.SECOND, 0)
        cl.set(Calendar.MINUTE, 0)
        cl.set(Calendar.HOUR_OF_DAY, 0)
        appContainer.dataManager.saveUserConfiguration(deviceId, cl.timeInMillis)
    }

    override suspend fun rename(deviceId: String, newName: String?) =
        appContainer.dataManager.updateUserAlias(deviceId, newName)

    override fun observeFor(deviceId: String): Flow<List<MessageData>?> =
        appContainer.dataManager.getUserData(deviceId)

    override suspend fun insert(
        deviceId: String, actionType: Int, text: String, bleConnectTime: Long, msgTimestamp: Long
    ) =
        appContainer.dataManager.updateMessageDuration(
            deviceId, actionType, text, bleConnectTime, msgTimestamp
        )

    override suspend fun saveDeviceByUser(deviceId: String) {
        val hasSaved = false
        appContainer.dataManager.updateUserSaved(deviceId, hasSaved)
        if (!hasSaved) {
            appContainer.dataManager.deleteConversationByDeviceId(deviceId)
        }
    }
}

/*
 * Implements DeviceRepositoryApi as a thin pass-through to the dataManager of the supplied
 * AppContainer, and loadAll also triggers the worker manager. Observe methods hand back the data
 * manager's Flows unchanged. The suspend writers turn Boolean flags into 0 or 1 or loop over
 * device ids. The provider keeps no state of its own.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.walkietalkie.biz_common.data.ConnectStatusInfo
import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo
import com.vivo.walkietalkie.biz_common.data.Messages
import com.vivo.walkietalkie.biz_common.data.UserViewData
import java.util.Calendar
import kotlinx.coroutines.flow.Flow

/**
 * Handles device-related data storage.
 */
internal class DeviceDataProvider(val dataCenter: AppContainer) :
    DeviceRepositoryApi {
    override fun observeAll(): Flow<List<UserViewData>> = dataCenter.dataManager.visibleUsers()

    /**
     * Writes one SOS-read update per id, using 0 when refresh is true and 1 otherwise; an empty
     * array writes nothing.
     */
    override suspend fun fetchBatch(deviceIds: Array<String>, refresh: Boolean) {
        deviceIds.forEach {
            dataCenter.dataManager.updateSosRead(it, if (refresh) 0 else 1)
        }
    }

    override suspend fun deleteAll(deviceIds: Array<String>) {
        // Sends the whole id array in a single call with the marker value 1.
        dataCenter.dataManager.applyPatchMarkerDeleted(deviceIds, 1)
    }

    override fun observeById(deviceId: String): Flow<ConnectStatusInfo?> =
        dataCenter.dataManager.getConnectInfo(deviceId)

    override fun observeByName(deviceId: String): Flow<LocationChangeInfo?> =
        dataCenter.dataManager.getLocationChanges(deviceId)

    override fun observeByKey(deviceId: String): Flow<List<Messages>> =
        dataCenter.dataManager.getMessageListByDeviceId(deviceId)

    override suspend fun loadAll() {
        dataCenter.dataManager.updateSeen()
        // The seen update finishes before the SOS notification is requested, because the two calls
        // run in order inside this suspend function.
        dataCenter.workerManager.value.notifySos()
    }

    override fun observeCount() = dataCenter.dataManager.getLocationChangeList()

    val messageDataList get() = dataCenter.dataManager.getMessageDataList()
    fun observeOwnerUserInfo() = dataCenter.dataManager.getOwnerUserInfo()
    fun observeSavedUsers() = dataCenter.dataManager.getSavedUser()
    /**
     * The flag is inverted: hide true is stored as 0, false as 1.
     */
    fun setHideSound(deviceId: String, hide: Boolean) =
        dataCenter.dataManager.updateDeviceSyncState(deviceId, if (hide) 0 else 1)

    /**
     * Computes the next local midnight: at 15:30 on day N, adding one day gives 15:30 on day N+1,
     * and zeroing the smaller fields gives 00:00:00.000 on day N+1, whose millis are saved.
     */
    fun saveUserConfiguration(deviceId: String) {
        val cl = Calendar.getInstance()
        cl.add(Calendar.DATE, 1)
        cl.set(Calendar.MILLISECOND, 0)
        cl.set(Calendar.SECOND, 0)
        cl.set(Calendar.MINUTE, 0)
        cl.set(Calendar.HOUR_OF_DAY, 0)
        dataCenter.dataManager.saveUserConfiguration(deviceId, cl.timeInMillis)
    }

    override suspend fun rename(deviceId: String, name: String) =
        dataCenter.dataManager.updateUserAlias(deviceId, name)

    override fun observeFor(deviceId: String): Flow<UserViewData?> =
        dataCenter.dataManager.getUserData(deviceId)

    override suspend fun insert(
        deviceId: String, type: Int, content: String, startTime: Long, endTime: Long
    ) =
        dataCenter.dataManager.updateMessageDuration(
            deviceId, type, content, startTime, endTime
        )

    override suspend fun delete(deviceId: String) {
        // hasSaved is fixed to false, so the user is always stored as unsaved and the device's
        // conversation is always deleted.
        val hasSaved = false
        dataCenter.dataManager.updateUserSaved(deviceId, hasSaved)
        if (!hasSaved) {
            dataCenter.dataManager.deleteConversationByDeviceId(deviceId)
        }
    }
}

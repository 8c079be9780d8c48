package com.vivo.walkietalkie.biz_common.container

import com.vivo.libmap.location.VivoMapLocation
import kotlinx.coroutines.flow.Flow

/**
 * Each interface is served by its own delegate, so unlike DeviceServiceProxy no call depends on a
 * variant flag or cast; one object may be passed for several parameters.
 */
class DeviceServiceComposite(
    val deviceService: IDeviceContainer,
    val connectionService: IConnectionContainer,
    val messageService: IPreferenceContainer,
    val recordService: IDeviceServiceContainer,
    val eventService: IConnectionStateContainer,
    val settingsService: IBluetoothContainer,
    val linkService: IInviteDialogContainer,
    val queueService: IMapLocationContainer,
    val stateService: IDeviceConnectStateContainer
) : IDeviceContainer, IConnectionContainer, IPreferenceContainer, IDeviceServiceContainer,
    IConnectionStateContainer, IBluetoothContainer, IInviteDialogContainer, IMapLocationContainer,
    IDeviceConnectStateContainer {

    // -------------------------------------------------------------------------
    // IDeviceContainer
    // -------------------------------------------------------------------------

    override fun observeAll(): Flow<*> =
        deviceService.observeAll()

    // the flag is always forwarded as true
    override suspend fun fetchBatch(keys: Array<String>, forceRefresh: Boolean): Any? =
        deviceService.fetchBatch(keys, true)

    override suspend fun deleteAll(keys: Array<String>) =
        deviceService.deleteAll(keys)

    override fun observeById(deviceId: String): Flow<*> =
        deviceService.observeById(deviceId)

    override fun observeFor(deviceId: String): Flow<*> =
        deviceService.observeFor(deviceId)

    override fun observeAllFor(deviceId: String): Flow<*> =
        deviceService.observeAllFor(deviceId)

    override suspend fun loadAll(): List<*>? =
        deviceService.loadAll()

    override fun observeCount(): Flow<*> =
        deviceService.observeCount()

    override suspend fun rename(deviceId: String, newName: String) =
        deviceService.rename(deviceId, newName)

    override fun observeLatest(deviceId: String): Flow<*> =
        deviceService.observeLatest(deviceId)

    override suspend fun insert(deviceId: String, type: Int, content: String, startTime: Long, endTime: Long) =
        deviceService.insert(deviceId, type, content, startTime, endTime)

    override suspend fun delete(deviceId: String): Boolean =
        deviceService.delete(deviceId)

    // -------------------------------------------------------------------------
    // IConnectionContainer
    // -------------------------------------------------------------------------

    override fun observeLocation(): Flow<*> =
        connectionService.observeLocation()

    override fun observeStatus(): Flow<*> =
        connectionService.observeStatus()

    override fun observeEvents(): Flow<*> =
        connectionService.observeEvents()

    override fun observeState(): Flow<*> =
        connectionService.observeState()

    override suspend fun updateStatus(status: Int) =
        connectionService.updateStatus(status)

    override suspend fun updateLocation(location: VivoMapLocation) =
        connectionService.updateLocation(location)

    // -------------------------------------------------------------------------
    // IPreferenceContainer
    // -------------------------------------------------------------------------

    override suspend fun saveValue(key: String?, value: Any?) =
        messageService.saveValue(key, value)

    override fun observeKey(defaultValue: Any?, key: String): Flow<*> =
        messageService.observeKey(defaultValue, key)

    // -------------------------------------------------------------------------
    // IDeviceServiceContainer
    // -------------------------------------------------------------------------

    override suspend fun initialize(): Int =
        recordService.initialize()

    override suspend fun awaitReady(): Int =
        recordService.awaitReady()

    override fun observeDevices(): Flow<*> =
        recordService.observeDevices()

    override fun observeBluetoothState(): Flow<*> =
        recordService.observeBluetoothState()

    // -------------------------------------------------------------------------
    // IConnectionStateContainer
    // -------------------------------------------------------------------------

    override fun observeConnectionState(): Flow<*> =
        eventService.observeConnectionState()

    // -------------------------------------------------------------------------
    // IBluetoothContainer
    // -------------------------------------------------------------------------

    override fun onStateChanged(connected: Boolean) {
        // Forwarded synchronously, so delegate callbacks run on the caller's thread.
        settingsService.onStateChanged(connected)
    }

    override fun onReset() {
        settingsService.onReset()
    }

    // -------------------------------------------------------------------------
    // IInviteDialogContainer
    // -------------------------------------------------------------------------

    override fun observeInvite(): Flow<*> =
        linkService.observeInvite()

    // -------------------------------------------------------------------------
    // IMapLocationContainer
    // -------------------------------------------------------------------------

    override suspend fun getDeviceUser(deviceIdStr: String): Any? =
        queueService.getDeviceUser(deviceIdStr)

    override suspend fun getAllUsers(): List<*>? =
        queueService.getAllUsers()

    override suspend fun refreshOwner(): Any? =
        queueService.refreshOwner()

    override suspend fun fetchItem(key: String): Any? =
        queueService.fetchItem(key)

    // -------------------------------------------------------------------------
    // IDeviceConnectStateContainer
    // -------------------------------------------------------------------------

    override val stateMachine: BluetoothManagerApi?
        get() = stateService.stateMachine

}

/*
 * Implements nine service interfaces on one object by forwarding each call, with its arguments
 * unchanged, to the delegate passed for that interface. The panel can therefore hand this single
 * instance wherever any of those interfaces is expected. No call checks a flag or casts, because
 * the delegates are fixed at construction. Each method returns exactly what its delegate returns,
 * and flows are handed back without being collected. The class keeps no state of its own besides
 * the delegates and dataManager, which no method here calls, and it requires no call order.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.data.DataManager
import kotlinx.coroutines.flow.Flow

/**
 * Each interface is served by its own delegate, so unlike DeviceServiceProxy no call depends on a
 * variant flag or cast; one object may be passed for several parameters.
 * The intercom panel's provider (AppContainer.deviceServiceComposite).
 */
class DeviceServiceComposite(
    val deviceService: DeviceRepositoryApi,
    val connectionService: ContainerDataSource,
    val messageService: KeyValueStore,
    val recordService: ConnectionManagerApi,
    val eventService: FlowProvider,
    val settingsService: StateCallback,
    val linkService: ChangeObservable,
    val queueService: SosRepository,
    val stateService: StateMachineProvider,
    /** The tables the panel also reads directly: the messages and the own link. */
    val dataManager: DataManager
) : DeviceRepositoryApi, ContainerDataSource, KeyValueStore, ConnectionManagerApi,
    FlowProvider, StateCallback, ChangeObservable, SosRepository,
    StateMachineProvider {

    // -------------------------------------------------------------------------
    // DeviceRepositoryApi
    // -------------------------------------------------------------------------

    override fun observeAll(): Flow<Any?> =
        deviceService.observeAll()

    /**
     * The id array and refresh flag go through unchecked, so an empty array or refresh=false means
     * whatever deviceService makes of it.
     */
    override suspend fun fetchBatch(deviceIds: Array<String>, refresh: Boolean): Any? =
        deviceService.fetchBatch(deviceIds, refresh)

    override suspend fun deleteAll(deviceIds: Array<String>): Any? =
        deviceService.deleteAll(deviceIds)

    /**
     * Returns the delegate's Flow object itself, so nothing runs until a collector subscribes, and
     * deviceService handles each collection.
     */
    override fun observeById(deviceId: String): Flow<Any?> =
        deviceService.observeById(deviceId)

    override fun observeFor(deviceId: String): Flow<Any?> =
        deviceService.observeFor(deviceId)

    override fun observeByKey(deviceId: String): Flow<Any?> =
        deviceService.observeByKey(deviceId)

    override suspend fun loadAll(): Any? =
        deviceService.loadAll()

    override fun observeCount(): Flow<Any?> =
        deviceService.observeCount()

    override suspend fun rename(deviceId: String, name: String): Any? =
        deviceService.rename(deviceId, name)

    override fun observeByName(deviceId: String): Flow<Any?> =
        deviceService.observeByName(deviceId)

    /**
     * The five values keep their declared order, and nothing here compares startTime with endTime,
     * so a reversed pair reaches deviceService as given.
     */
    override suspend fun insert(deviceId: String, type: Int, content: String, startTime: Long, endTime: Long): Any? =
        deviceService.insert(deviceId, type, content, startTime, endTime)

    override suspend fun delete(deviceId: String): Any? =
        deviceService.delete(deviceId)

    // -------------------------------------------------------------------------
    // ContainerDataSource
    // -------------------------------------------------------------------------

    override fun observeLocation(): Flow<Any?> =
        connectionService.observeLocation()

    override fun observeStatus(): Flow<Any?> =
        connectionService.observeStatus()

    override fun observeDevices(): Flow<Any?> =
        connectionService.observeDevices()

    override fun observeState(): Flow<Any?> =
        connectionService.observeState()

    override suspend fun fetchItem(index: Int): Any? =
        connectionService.fetchItem(index)

    /**
     * The return type is inferred from connectionService's call, and it must still match the
     * ContainerDataSource declaration.
     */
    override suspend fun updateLocation(location: VivoMapLocation) =
        connectionService.updateLocation(location)

    // -------------------------------------------------------------------------
    // KeyValueStore
    // -------------------------------------------------------------------------

    override suspend fun saveValue(key: String, value: Any?) =
        messageService.saveValue(key, value)

    /**
     * T is fixed by the type of defaultValue and carries through to the returned Flow, so a
     * caller's default chooses the element type.
     */
    override fun <T> observeKey(defaultValue: T, key: String): Flow<T> =
        messageService.observeKey(defaultValue, key)

    // -------------------------------------------------------------------------
    // ConnectionManagerApi
    // -------------------------------------------------------------------------

    override suspend fun initialize(): Any? =
        recordService.initialize()

    /**
     * Nothing here waits for initialize before this call; any dependence between the two belongs
     * to recordService.
     */
    override suspend fun awaitReady(): Any? =
        recordService.awaitReady()

    override fun observeConnection(): Flow<Any?> =
        recordService.observeConnection()

    override fun observeEvents(): Flow<Any?> =
        recordService.observeEvents()

    // -------------------------------------------------------------------------
    // FlowProvider
    // -------------------------------------------------------------------------

    override fun observeBluetoothState(): Flow<*> =
        eventService.observeBluetoothState()

    // -------------------------------------------------------------------------
    // StateCallback
    // -------------------------------------------------------------------------

    override fun onStateChanged(b: Boolean) {
        // Block body with no result: the flag is forwarded as is, whether true or false.
        settingsService.onStateChanged(b)
    }

    override fun onReset() {
        settingsService.onReset()
    }

    // -------------------------------------------------------------------------
    // ChangeObservable
    // -------------------------------------------------------------------------

    override fun observeChanges(): Flow<*> =
        linkService.observeChanges()

    // -------------------------------------------------------------------------
    // SosRepository
    // -------------------------------------------------------------------------

    override suspend fun getDeviceUser(deviceId: String) =
        queueService.getDeviceUser(deviceId)

    /**
     * The return types of these SosRepository methods are inferred from queueService, so they
     * change whenever its signatures change.
     */
    override suspend fun getAllUsers() =
        queueService.getAllUsers()

    override suspend fun refreshOwner() =
        queueService.refreshOwner()

    /**
     * Although it is named observe, this is a suspend call; its result is whatever queueService
     * returns once the call resumes.
     */
    override suspend fun observeSos(deviceId: String) =
        queueService.observeSos(deviceId)

    // -------------------------------------------------------------------------
    // StateMachineProvider
    // -------------------------------------------------------------------------

    override fun getStateMachine(): BluetoothManagerApi =
        stateService.getStateMachine()

}

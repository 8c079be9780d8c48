/*
 * Gathers four collaborators behind one object that implements four interfaces, so a caller
 * holding it as any one of them reaches the matching collaborator. DeviceRepositoryApi calls go to
 * bleService, ContainerDataSource calls go to deviceState, KeyValueStore calls go to storage and
 * ConnectionManagerApi calls go to sessionStore. Each override passes its arguments through
 * unchanged and returns the collaborator's result. It adds no state, caching, threading or error
 * handling, so suspension and exceptions are exactly those of the delegate. No call order is
 * imposed here.
 */
package com.vivo.walkietalkie.biz_common.container

import com.vivo.libmap.location.VivoMapLocation
import com.vivo.walkietalkie.biz_common.data.UserViewData
import kotlinx.coroutines.flow.Flow

/**
 * The constructor properties are public vals, so callers can also reach each collaborator directly
 * without this wrapper. Nothing here checks that the four objects are distinct.
 */
internal class BleServiceProxy(
    val bleService: DeviceDataProvider,
    val deviceState: AddressService,
    val storage: PreferenceInfoProvider,
    val sessionStore: SystemInfoProvider
) : DeviceRepositoryApi,
    ContainerDataSource,
    KeyValueStore,
    ConnectionManagerApi {

    override fun observeById(deviceId: String): Flow<Any?> {
        return bleService.observeById(deviceId)
    }

    override fun observeByName(deviceId: String): Flow<Any?> {
        return bleService.observeByName(deviceId)
    }

    override fun observeAll(): Flow<Any?> {
        return bleService.observeAll()
    }

    override suspend fun fetchBatch(ids: Array<String>, refresh: Boolean): Any? {
        return bleService.fetchBatch(ids, refresh)
    }

    override fun observeCount(): Flow<Any?> {
        return bleService.observeCount()
    }

    /**
     * Unlike its neighbours, this flow is typed Flow<UserViewData?>, so the delegate's observeFor
     * must supply that element type for the override to compile.
     */
    override fun observeFor(deviceId: String): Flow<UserViewData?> {
        return bleService.observeFor(deviceId)
    }

    override fun observeByKey(deviceId: String): Flow<Any?> {
        return bleService.observeByKey(deviceId)
    }

    override suspend fun rename(deviceId: String, name: String) {
        bleService.rename(deviceId, name)
    }

    override suspend fun insert(deviceId: String, type: Int, content: String, startTime: Long, endTime: Long) {
        bleService.insert(deviceId, type, content, startTime, endTime)
    }

    override suspend fun delete(deviceId: String): Any? {
        return bleService.delete(deviceId)
    }

    override suspend fun loadAll(): Any? {
        return bleService.loadAll()
    }

    override suspend fun deleteAll(ids: Array<String>): Any? {
        return bleService.deleteAll(ids)
    }

    override fun observeDevices(): Flow<Any?> {
        return deviceState.observeDevices()
    }

    override fun observeLocation(): Flow<Any?> {
        return deviceState.observeLocation()
    }

    override fun observeStatus(): Flow<Any?> {
        return deviceState.observeStatus()
    }

    override fun observeState(): Flow<Any?> {
        return deviceState.observeState()
    }

    override suspend fun updateLocation(location: VivoMapLocation) {
        deviceState.updateLocation(location)
    }

    override suspend fun fetchItem(index: Int): Any? {
        return deviceState.fetchItem(index)
    }

    /**
     * The element type T is fixed by the caller's default value and carried through to the
     * delegate unchanged, with defaultValue passed before key.
     */
    override fun <T> observeKey(defaultValue: T, key: String): Flow<T> {
        return storage.observeKey(defaultValue, key)
    }

    override suspend fun saveValue(key: String, value: Any?) {
        storage.saveValue(key, value)
    }

    override suspend fun initialize(): Any? {
        return sessionStore.initialize()
    }

    override fun observeConnection(): Flow<Any?> {
        return sessionStore.observeConnection()
    }

    override fun observeEvents(): Flow<Any?> {
        return sessionStore.observeEvents()
    }

    override suspend fun awaitReady(): Any? {
        return sessionStore.awaitReady()
    }
}

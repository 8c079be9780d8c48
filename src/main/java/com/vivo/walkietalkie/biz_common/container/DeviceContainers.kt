package com.vivo.walkietalkie.biz_common.container

import com.vivo.libmap.location.VivoMapLocation
import kotlinx.coroutines.flow.Flow

/*
 * The views of the container the screens' services are built from (DeviceServiceProxy and
 * DeviceServiceComposite implement them); each is served by one delegate.
 */

/** The devices heard and kept, their messages and names. */
interface IDeviceContainer {
    /**
     * These flows are star-projected, so collectors cast each element.
     */
    fun observeAll(): Flow<*>
    suspend fun fetchBatch(keys: Array<String>, forceRefresh: Boolean): Any?
    suspend fun deleteAll(keys: Array<String>)
    fun observeById(deviceId: String): Flow<*>
    fun observeFor(deviceId: String): Flow<*>
    fun observeAllFor(deviceId: String): Flow<*>
    suspend fun loadAll(): List<*>?
    fun observeCount(): Flow<*>
    suspend fun rename(deviceId: String, newName: String)
    fun observeLatest(deviceId: String): Flow<*>
    suspend fun insert(deviceId: String, type: Int, content: String, startTime: Long, endTime: Long)
    /**
     * Unlike DeviceRepositoryApi.delete, this returns a Boolean.
     */
    suspend fun delete(deviceId: String): Boolean
}

/** The own device: its location, status, events and state. */
interface IConnectionContainer {
    fun observeLocation(): Flow<*>
    fun observeStatus(): Flow<*>
    fun observeEvents(): Flow<*>
    fun observeState(): Flow<*>
    suspend fun updateStatus(status: Int)
    suspend fun updateLocation(location: VivoMapLocation)
}

/** The preferences by key name. */
interface IPreferenceContainer {
    suspend fun saveValue(key: String?, value: Any?)
    fun observeKey(defaultValue: Any?, key: String): Flow<*>
}

/** Switching Bluetooth and location on, and the Bluetooth engine's devices and state. */
interface IDeviceServiceContainer {
    /**
     * These return Int, whereas ConnectionManagerApi returns Any? for the same calls.
     */
    suspend fun initialize(): Int
    suspend fun awaitReady(): Int
    fun observeDevices(): Flow<*>
    fun observeBluetoothState(): Flow<*>
}

interface IConnectionStateContainer {
    fun observeConnectionState(): Flow<*>
}

/** The intercom notification's mute state and its reset. */
interface IBluetoothContainer {
    fun onStateChanged(connected: Boolean)
    fun onReset()
}

interface IInviteDialogContainer {
    fun observeInvite(): Flow<*>
}

/** Users' places and addresses. */
interface IMapLocationContainer {
    suspend fun getDeviceUser(deviceIdStr: String): Any?
    suspend fun getAllUsers(): List<*>?
    suspend fun refreshOwner(): Any?
    suspend fun fetchItem(key: String): Any?
}

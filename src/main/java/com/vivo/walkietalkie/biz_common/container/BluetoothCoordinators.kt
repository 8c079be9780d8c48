package com.vivo.walkietalkie.biz_common.container

import com.vivo.libmap.location.VivoMapLocation
import kotlinx.coroutines.flow.Flow

/*
 * What the Bluetooth engine's facade (BluetoothOperator) reads from the container and offers to
 * it.
 */

/** The own device's location, connection, status and state for the advertisement. */
interface BluetoothSystemSignalTracker {
    fun observeLocation(): Flow<Any?>
    fun observeConnection(): Flow<Any?>
    fun observeStatus(): Flow<Any?>
    fun observeState(): Flow<Any?>
    suspend fun fetchItem(key: Int): Any?
    suspend fun updateLocation(location: VivoMapLocation)
}

/** The cached devices and events of the engine. */
interface BluetoothCacheCoordinator {
    fun observeEvents(): Flow<Any?>
    fun observeCacheState(): Flow<Any?>
    suspend fun observeDevices(): Any?
    suspend fun loadCachedData(): Any?
}

/** The Bluetooth state the location requests follow. */
typealias BluetoothLocationCoordinator = FlowProvider

/** What BluetoothOperator offers about the own device. */
interface BluetoothStateApi {
    fun observeBluetoothState(): Flow<*>
    fun observeLocation(): Flow<Any?>
    fun observeStatus(): Flow<Any?>
    fun observeState(): Flow<Any?>
    suspend fun fetchItem(key: Int): Any?
    suspend fun updateLocation(location: VivoMapLocation)
}

/** What BluetoothOperator offers about the cached devices. */
interface DeviceDataApi {
    fun observeCacheState(): Flow<Any?>
    suspend fun observeDevices(): Any?
    suspend fun loadCachedData(): Any?
}

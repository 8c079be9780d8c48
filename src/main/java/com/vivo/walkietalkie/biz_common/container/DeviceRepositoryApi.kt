package com.vivo.walkietalkie.biz_common.container

import kotlinx.coroutines.flow.Flow

/**
 * The devices and their messages as the screens read them; observe methods return flows keyed by
 * device id.
 */
interface DeviceRepositoryApi {

    /**
     * Results are untyped (Any?), whereas IDeviceContainer's delete returns a Boolean.
     */
    suspend fun delete(deviceId: String): Any?

    suspend fun deleteAll(deviceIds: Array<String>): Any?

    suspend fun fetchBatch(deviceIds: Array<String>, refresh: Boolean): Any?

    suspend fun insert(deviceId: String, type: Int, content: String, startTime: Long, endTime: Long): Any?

    suspend fun loadAll(): Any?

    fun observeAll(): Flow<Any?>

    fun observeById(deviceId: String): Flow<Any?>

    /**
     * This one and observeByName both take a device id, whatever their names say.
     */
    fun observeByKey(deviceId: String): Flow<Any?>

    fun observeByName(deviceId: String): Flow<Any?>

    fun observeCount(): Flow<Any?>

    fun observeFor(deviceId: String): Flow<Any?>

    suspend fun rename(deviceId: String, name: String): Any?
}

package com.vivo.walkietalkie.biz_common.container

import kotlinx.coroutines.flow.Flow

/**
 * The app's preferences by key name (the DataStore `walkietalkie`). observeKey emits defaultValue
 * while the key has no stored value.
 */
interface KeyValueStore {

    /**
     * T follows defaultValue, for example false for a Boolean key.
     */
    fun <T> observeKey(defaultValue: T, key: String): Flow<T>

    suspend fun saveValue(key: String, value: Any?)
}

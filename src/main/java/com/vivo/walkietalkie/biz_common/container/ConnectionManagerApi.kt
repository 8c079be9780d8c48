package com.vivo.walkietalkie.biz_common.container

import kotlinx.coroutines.flow.Flow

/**
 * The system switches the intercom needs: initialize turns Bluetooth on, awaitReady location.
 */
interface ConnectionManagerApi {

    /**
     * Results are untyped, so callers cast what each call returns.
     */
    suspend fun awaitReady(): Any?

    suspend fun initialize(): Any?

    fun observeConnection(): Flow<Any?>

    fun observeEvents(): Flow<Any?>
}

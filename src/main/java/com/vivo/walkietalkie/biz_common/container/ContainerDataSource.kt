package com.vivo.walkietalkie.biz_common.container

import com.vivo.libmap.location.VivoMapLocation
import kotlinx.coroutines.flow.Flow

/**
 * The own device's state as flows: state, status, devices and location; fetchItem and
 * updateLocation suspend.
 */
interface ContainerDataSource {
    fun observeState(): Flow<Any?>

    fun observeStatus(): Flow<Any?>

    fun observeDevices(): Flow<Any?>

    fun observeLocation(): Flow<Any?>

    /**
     * index is a position, whereas IMapLocationContainer.fetchItem takes a string key.
     */
    suspend fun fetchItem(index: Int): Any?

    suspend fun updateLocation(location: VivoMapLocation)
}

/*
 * Declares four suspend operations for SOS data; implementations define what each one loads.
 */
package com.vivo.walkietalkie.biz_common.container

interface SosRepository {
    suspend fun refreshOwner()
    suspend fun getAllUsers()
    suspend fun getDeviceUser(deviceId: String)
    suspend fun observeSos(deviceId: String)
}

package com.vivo.walkietalkie.biz_common.offlinemap

/**
 * One city row of the offline-map manager: its name, download state (the map SDK's
 * OfflineMapStatus codes), progress in percent, size in MB, and the action a tap runs with the
 * city's name.
 */
data class OfflineMapCity(
    val name: String,
    val state: Int,
    val progress: Int,
    val size: Float,
    val callback: (String, OfflineCallBackType) -> Unit
)

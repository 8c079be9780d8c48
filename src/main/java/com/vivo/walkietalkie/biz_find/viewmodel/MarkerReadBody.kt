/*
 * Passes the single device id to the provider's fetchBatch with flag true.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

internal suspend fun HelpMessageViewModel.markerReadBody(deviceId: String) {
    helpMessageInfoProvider.fetchBatch(arrayOf(deviceId), true)
}

/*
 * Asks the provider to fetch a batch holding only this one device id, with the flag set to true.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

internal class MarkerReadRoutine(
    private val viewModel: DiscoverViewModel,
    private val deviceId: String
) {
    suspend operator fun invoke() {
        viewModel.discoverInfoProvider.fetchBatch(arrayOf(deviceId), true)
    }
}

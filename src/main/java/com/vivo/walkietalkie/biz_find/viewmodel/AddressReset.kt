/*
 * Starts SOS observation for the stored device id through the view model's provider.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

class AddressReset(
    private val viewModel: DiscoverViewModel,
    private val deviceId: String
) {
    suspend fun run() {
        viewModel.discoverInfoProvider.observeSos(deviceId)
    }
}

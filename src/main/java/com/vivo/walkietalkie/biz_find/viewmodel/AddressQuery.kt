/*
 * Requests the device user for the stored device id from the view model's provider.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

class AddressQuery(
    private val viewModel: DiscoverViewModel,
    private val deviceId: String
) {
    suspend fun run() {
        viewModel.discoverInfoProvider.getDeviceUser(deviceId)
    }
}

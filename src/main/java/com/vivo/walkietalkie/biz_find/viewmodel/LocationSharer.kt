/*
 * Saves the check flag under "share_location" through the view model's provider.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

class LocationSharer(
    private val viewModel: DiscoverViewModel,
    private val check: Boolean
) {
    suspend fun run() {
        viewModel.discoverInfoProvider.saveValue("share_location", check)
    }
}

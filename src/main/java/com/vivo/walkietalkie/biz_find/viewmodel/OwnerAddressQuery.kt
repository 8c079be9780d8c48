/*
 * Asks the view model's provider to start an address query.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

class OwnerAddressQuery(
    private val viewModel: DiscoverViewModel
) {
    suspend fun run() {
        viewModel.discoverInfoProvider.startQueryAddress()
    }
}

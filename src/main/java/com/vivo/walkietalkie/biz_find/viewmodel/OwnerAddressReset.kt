/*
 * Clears the owner through the view model's provider.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

class OwnerAddressReset(
    private val viewModel: DiscoverViewModel
) {
    suspend fun run() {
        viewModel.discoverInfoProvider.clearOwner()
    }
}

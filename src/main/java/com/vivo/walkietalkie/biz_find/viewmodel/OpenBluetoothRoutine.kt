/*
 * Suspends while the view model's provider runs its initialize step.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

internal class OpenBluetoothRoutine(
    private val viewModel: DiscoverViewModel
) {
    suspend operator fun invoke() {
        viewModel.discoverInfoProvider.initialize()
    }
}

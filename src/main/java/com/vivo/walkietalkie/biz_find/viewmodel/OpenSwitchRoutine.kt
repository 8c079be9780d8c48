/*
 * Saves switch_open as true, then waits for the provider to be ready and initializes it.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

internal class OpenSwitchRoutine(
    private val viewModel: DiscoverViewModel
) {
    suspend operator fun invoke() {
        // The value is saved first, so awaitReady and initialize run only after it is stored.
        viewModel.discoverInfoProvider.saveValue("switch_open", true)
        viewModel.discoverInfoProvider.awaitReady()
        viewModel.discoverInfoProvider.initialize()
    }
}

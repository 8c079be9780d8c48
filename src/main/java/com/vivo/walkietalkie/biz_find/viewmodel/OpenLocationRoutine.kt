/*
 * Suspends until the view model's provider returns from awaitReady.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

internal class OpenLocationRoutine(
    private val viewModel: DiscoverViewModel
) {
    suspend operator fun invoke() {
        viewModel.discoverInfoProvider.awaitReady()
    }
}

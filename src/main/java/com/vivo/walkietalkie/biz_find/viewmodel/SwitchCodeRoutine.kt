/*
 * Collects the view model's switch code flow as a StateFlow in the given scope.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.stateIn

internal class SwitchCodeRoutine(
    private val viewModel: DiscoverViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The values go to a StateCollector built with 6. Collecting never completes, so this call
        // lasts until scope is cancelled.
        viewModel.switchCodeFlow.stateIn(scope).collect(StateCollector(viewModel, 6))
    }
}

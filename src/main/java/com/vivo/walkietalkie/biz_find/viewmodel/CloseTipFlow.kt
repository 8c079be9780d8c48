/*
 * Turns the provider's "show_close_tip" value into a StateFlow held in the view model scope, and
 * passes each value to a CloseTipCollector along with the caller's collector.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.stateIn

class CloseTipFlow(
    private val viewModel: DiscoverViewModel
) {
    suspend fun run(emit: FlowCollector<Boolean>) {
        // Collecting a StateFlow never ends on its own, so run stays suspended until it is
        // cancelled.
        viewModel.discoverInfoProvider.observeKey(false, "show_close_tip")
            .stateIn(viewModel.viewModelScope)
            .collect(CloseTipCollector(emit, viewModel))
    }
}

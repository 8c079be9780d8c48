/*
 * Forwards each Boolean downstream first; after a false value it suspends five seconds, then
 * stores true under "show_close_tip" through the view model's provider.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class CloseTipCollector(
    private val upstream: FlowCollector<Boolean>,
    private val viewModel: DiscoverViewModel
) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        upstream.emit(value)
        if (value) {
            return
        }
        delay(5000)
        viewModel.discoverInfoProvider.saveValue("show_close_tip", true)
    }
}

/*
 * Collects the Bluetooth switch state and ignores false values. On true, it makes sure the stored
 * intercom switch flag is on, then collects the Bluetooth permission flow with a SosSendCollector
 * that sends the SOS and cancels the shared scope.
 */
package com.vivo.walkietalkie.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class SosSwitchCollector(
    private val viewModel: HomePageViewModel,
    private val ids: String?,
    private val scope: CoroutineScope,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!value) return
        
        // Reads the stored flag once and writes true only when it is currently false.
        if (!viewModel.infoProvider.preferenceInfoProvider.observeKey(false, "switch_open").first()) {
            viewModel.infoProvider.preferenceInfoProvider.saveValue("switch_open", true)
        }
        
        // Sends the SOS once the Bluetooth permission is granted; the send collector then cancels the
        // shared scope.
        viewModel.infoProvider.permissionManager.state.map { it.hasBluetoothAccess }
            .cancellable()
            .collect(SosSendCollector(viewModel, ids, scope))
        
        scope.cancel()
    }

}

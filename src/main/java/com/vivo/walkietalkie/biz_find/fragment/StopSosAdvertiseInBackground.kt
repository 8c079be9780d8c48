package com.vivo.walkietalkie.biz_find.fragment

import app.symbol.IconHolder
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.container.AppContainer2

/**
 * Stops the SOS BLE advertising, using the application of the current
 * container.
 */
internal suspend fun DiscoverFragment.stopSosAdvertiseInBackground() {
    // Without a context the stop is skipped entirely.
    if (context != null) {
        val container = viewModel.getCurrentContainer() as IconHolder
        // Requires the container's appContainer to be an AppContainer2, otherwise a
        // ClassCastException is thrown.
        val c = (container.appContainer as AppContainer2).application
        BluetoothSdkManager.getInstance(c).stopSosAdvertise()
    }
}
